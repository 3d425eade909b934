package com.syvenex.jrwx.model;

import java.util.List;

/**
 * List of video rows with ids, tags, number, webcast_type and date strings, int count and status,
 * plus extra mName, mSrc and mCount fields.
 */
public class VideoList extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
        public long id;
        public String vod_id;
        public long teacher_id;
        public String tags;
        public String number;
        public String webcast_type;
        public String date;
        public int count;
        public String created;
        public String updated;
        public int status;
        public String title;

        public String mName;
        public String mSrc;
        /**
         * mCount is a long while count above is an int.
         */
        public long mCount;
    }
}
