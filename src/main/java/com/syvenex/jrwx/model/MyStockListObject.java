/*
 * Watchlist update: a BaseObject whose data holds a version, a refresh flag and a list of strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 我的自选列表更新
 * <p>
 */

public class MyStockListObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        public int version;
        public int refresh;

        public List<String> data;

        public List<String> getData() {
            return data;
        }

        /**
         * refresh is stored as an int and reads true only when it equals 1, so 0, 2 or any other
         * value counts as false.
         */
        public boolean isRefresh() {
            return refresh == 1;
        }

        public void setRefresh(int refresh) {
            this.refresh = refresh;
        }

        public int getVersion() {
            return version;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
