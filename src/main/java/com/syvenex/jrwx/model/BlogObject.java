/*
 * Carries a cacheable list of blog entries with their text, cover, view count, status and a nested
 * stats object.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BlogObject extends BaseCacheObject {

    public List<DataBean> data;

    public static class DataBean {
        public long id;
        public String title;
        public String summary;
        public String content;
        public long uid;
        public long teacher_id;
        public String created;
        public String updated;
        public String mCover;
        public long mViews;
        public StatsBean stats;
        public int status;

        /**
         * StatsBean declares no fields, so nothing inside the stats object is kept.
         */
        public static class StatsBean {
        }
    }
}
