/*
 * Carries a cacheable list of feed entries with info text, a date, a status and an attached
 * resource reference.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FeedList extends BaseCacheObject{

    public List<ListBean> list;

    public static class ListBean {

        public long id;
        public long teacher_id;
        public long res_id;
        public String info;
        public String res_name;
        public String date;
        public int status;
        public String created;
        public String updated;
    }
}
