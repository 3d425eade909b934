/*
 * Wraps a page of RoomMessage items in data together with a count and a fresh flag.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class RoomMessageListCountObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * count is stored apart from list and nothing here keeps it equal to list.size(); list
         * stays null when absent.
         */
        public int count;
        public boolean fresh;
        public List<RoomMessage> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isFresh() {
            return fresh;
        }

        public void setFresh(boolean fresh) {
            this.fresh = fresh;
        }

        public List<RoomMessage> getList() {
            return list;
        }

        public void setList(List<RoomMessage> list) {
            this.list = list;
        }
    }
}
