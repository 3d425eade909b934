/*
 * Wraps one blog record with its author fields, a resource reference, view and reaction counters,
 * and the current user's like and cai state, on top of the inherited cache fields.
 */
package com.syvenex.jrwx.model;

/**
 * @desc 老师博客和简书
 */
public class BlogInfoObj extends BaseCacheObject{

    public DataBean data;

    public static class DataBean {
        /**
         * id : 43
         * title :
         * content : <p>不足就会议开的</p>
         * uid : 7718
         * teacher_id : 260
         * created : 2017-03-23 15:30:47
         * updated : 2017-03-23 15:30:47
         * mName : 10118
         * mResName :
         * mResId : 0
         * summary :
         * viewCount : 0
         * likeCount : 0
         * caiCount : 0
         * likeStatus : false
         * caiStatus : false
         */

        public long id;
        public String title;
        /**
         * content holds HTML markup, as the sample's paragraph tag shows, so it needs rendering
         * rather than plain display.
         */
        public String content;
        public long uid;
        public long teacher_id;
        public String created;
        public String updated;
        public String mName;
        public String mAvatar;
        public String mResName;
        public long mResId;
        /**
         * status and mAvatar are absent from the sample, so a response without them leaves 0 and
         * null.
         */
        public int status;
        public String summary;
        public long viewCount;
        public long likeCount;
        public long caiCount;
        public boolean likeStatus;
        public boolean caiStatus;
    }
}
