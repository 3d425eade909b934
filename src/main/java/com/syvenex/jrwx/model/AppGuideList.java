/*
 * Carries a cacheable list of guide entries, each with a title, an index, body content and a
 * resource reference.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AppGuideList extends BaseCacheObject{
    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 11
         * title : 首次使用
         * index : 2
         * res_id : 233
         * res_name :
         * status : 1
         * created : 2017-01-26 15:16:40
         * updated : 2017-10-17 16:21:37
         */

        public long id;
        public String title;
        public int index;
        /**
         * content is absent from the sample record, so a response without it leaves the field
         * null.
         */
        public String content;
        public long res_id;
        public String res_name;
        public int status;
        public String created;
        public String updated;
    }
}
