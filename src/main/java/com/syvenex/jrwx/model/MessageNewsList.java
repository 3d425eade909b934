/*
 * Cached list of news items, each with a date, source, title, content and type string.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class MessageNewsList extends BaseCacheObject {
    public List<DataBean> data;

    public static class DataBean {

        public String date;
        public String from;
        public String title;
        public String content;
        public String type;//1 市场消息 2 新闻 3 旧新闻 4 公告

    }
}
