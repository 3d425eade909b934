package com.syvenex.jrwx.model;

import java.util.List;

/**
 * A teacher's past live days. id is the day's recorded video, "0" when there is none.
 */
public class HistoryListObject extends BaseObject {

    public List<DataEntity> data;

    public static class DataEntity {
        public String date;
        public String id;

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }
    }
}
