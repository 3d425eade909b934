package com.syvenex.jrwx.model;

import java.util.List;

/**
 * Reply to the group sync. The client sends the version it holds; refresh tells whether data is a
 * new list to take, and version is the one to keep for the next sync.
 */
public class GroupListObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public boolean refresh;
        public int version;
        public List<MyDataEntity> data;

        public boolean getRefresh() {
            return refresh;
        }

        public int getVersion() {
            return version;
        }

        public List<MyDataEntity> getData() {
            return data;
        }
    }

    /**
     * One watchlist group. sort is its place in the list.
     */
    public static class MyDataEntity {
        public long id;
        public String title;
        public int uid;
        public int sort;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
