package com.syvenex.jrwx.model;

public class UserPlatformObject extends BaseCacheObject {

    /**
     * Null until assigned. Holds only a uid, a partner id and a title.
     */
    public DataEntity data;

    public static class DataEntity {
        public long uid;
        public long partnerId;
        public String title;
    }

}
