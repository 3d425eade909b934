/*
 * Wraps a list of NoticeInfo records, each holding long ids, int status and type, and strings for
 * the text and the times.
 */
package com.syvenex.jrwx.model.v2;

import java.util.List;

public class NoticeList {

    public List<NoticeInfo> data;

    public static class NoticeInfo {
        public long id;
        public long sender_id;
        public long reciver_id;
        public int status;
        public String created;
        public String updated;
        public String title;
        public String content;
        public int type;
        public String date;
        public String ext_content;
    }

}
