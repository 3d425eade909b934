/*
 * Cached list of events, each with a title, date and content, under the capitalised Data field.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class MessageEventList extends BaseCacheObject {

    public List<DataBean> Data;

    public static class DataBean {
        public String title;
        public String date;
        public String content;

    }
}
