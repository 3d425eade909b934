/*
 * Cached list of new notices, each with an id, title, content, status, type, and created and
 * updated times.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 公告中心新通知列表
 * <p>
 */

public class NoticeNewList extends BaseCacheObject {

    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public String title;
        public String content;
        public int status;//0需移除
        public int mType;//	notify / feed / ufeed / system / win
        public String created;
        public String updated;

    }
}
