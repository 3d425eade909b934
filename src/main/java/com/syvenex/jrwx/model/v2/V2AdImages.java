/*
 * Extends BaseCacheObject with a list of AdBean ad-image entries. Each entry carries long ids, an
 * image src, an onclick string, a status, int priority and sort values, and an int height and
 * width.
 */
package com.syvenex.jrwx.model.v2;

import com.syvenex.jrwx.model.BaseCacheObject;

import java.util.List;

public class V2AdImages extends BaseCacheObject {

    public List<AdBean> list;


    public static class AdBean {
        public long id;
        public long belong_id;
        public long teacher_id;
        public String src;
        public String updated;
        public String created;
        public String onclick;
        public String res_name;
        public int status;
        public long res_id;
        public int img_type;
        /**
         * priority and sort are separate int fields, and nothing here orders the list by either of
         * them.
         */
        public int priority;
        public int sort;
        public int height;
        public int width;
    }
}
