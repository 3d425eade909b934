package com.syvenex.jrwx.model;

/**
 * Reply to creating a watchlist group: the new group and the group list's new version.
 */
public class GroupAddObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public int version;
        public InfoEntity info;

        public int getVersion() {
            return version;
        }

        public InfoEntity getInfo() {
            return info;
        }
    }

    public static class InfoEntity {
        public long id;
        public String title;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
