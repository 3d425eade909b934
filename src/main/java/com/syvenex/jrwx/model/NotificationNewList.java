/*
 * Cached list of the newest notifications, each with ids, title, content, status, type, the linked
 * resource and its id, and timestamps.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 获取最新通知列表
 * <p>
 */

public class NotificationNewList extends BaseCacheObject {

    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public long uid;
        public String title;
        public long resource_id;
        public String content;
        public int status;
        public int mtype;
        public String resource;
        public String created;
        public String updated;

    }
}
