/*
 * Extends BaseCacheObject with a list of DataEntity blog posts, each carrying long ids, author
 * details, text fields, an int status and an is_video flag.
 */
package com.syvenex.jrwx.model.v4;

import com.syvenex.jrwx.model.BaseCacheObject;

import java.util.List;

public class BlogList extends BaseCacheObject {

    public List<DataEntity> data;

    public static class DataEntity {
        public long id;
        public String title;
        public String content;
        public long teacher_id;
        public int status;
        public String created;
        public String updated;
        /**
         * uid, teacher_id and author_id are separate long fields, and each is 0 when unset.
         */
        public long uid;
        public long author_id;
        public String author_title;
        public String author_cover;
        public String cover_image;
        public String summary;
        public boolean is_video;
    }
}
