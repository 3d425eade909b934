/*
 * Pairs an info string with one MessageEvent whose ids are longs and whose times and content are
 * plain strings.
 */
package com.syvenex.jrwx.model.v2;

public class MessageEventObject {

    public String info;

    public MessageEvent data;

    public static class MessageEvent {
        public String id;
        public long teacher_id;
        public long res_id;
        public String title;
        public String created;
        public String updated;
        public String content;
        public int type;
    }
}
