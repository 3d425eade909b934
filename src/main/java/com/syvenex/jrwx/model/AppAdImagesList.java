/*
 * Carries a cacheable list of image entries, each tying an id and a resource id to a source, a
 * click target and a pixel size.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AppAdImagesList extends BaseCacheObject{
    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 6
         * teacher_id : 0
         * res_id : 488
         * status : 1
         * created : 2017-03-01 20:48:42
         * updated : 2017-10-17 16:22:27
         */

        public long id;
        public long teacher_id;
        public long res_id;
        /**
         * src, onclick, res_name, width and height are absent from the sample above; a response
         * without one of these keys leaves that field null or 0.
         */
        public String src;
        public int status;
        public String created;
        public String updated;
        public String onclick;
        public String res_name;
        public int width;
        public int height;
    }
}
