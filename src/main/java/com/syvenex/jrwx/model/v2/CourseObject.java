/*
 * Wraps a list of DataBean course entries. Every DataBean field is a String except resId, an int
 * that stays 0 when unset.
 */
package com.syvenex.jrwx.model.v2;

import java.util.List;

public class CourseObject {
    /**
     * Stays null until assigned, because the class never creates an empty list.
     */
    public List<DataBean> list;

    public static class DataBean {
        public String cover;
        public String updated;
        public String id;
        public String teacher_id;
        public String webcast_type;
        public String title;
        public String date;
        public String number;
        public String video_type;
        public String vod_id;
        public String tags;
        public String url;
        public String teacher_title;
        public int resId;
    }
}
