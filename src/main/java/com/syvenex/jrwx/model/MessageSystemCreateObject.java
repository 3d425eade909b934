package com.syvenex.jrwx.model;

public class MessageSystemCreateObject {

    /**
     * message_info : {"id":8,"message_type":1,"title":"我是📧标题","content":"我是📧内容","created_at":"2016-08-22T03:07:12Z","UID":1}
     */

    public MessageInfoBean message_info;

    public static class MessageInfoBean {
        /**
         * id : 8
         * message_type : 1
         * title : 我是📧标题
         * content : 我是📧内容
         * created_at : 2016-08-22T03:07:12Z
         * UID : 1
         */

        public long id;//1
        public int message_type;//0 系统通知 1 我是曼联 2 美好的一天
        public String title;//
        public String content;//
        /**
         * Kept as an ISO-8601 string such as 2016-08-22T03:07:12Z; it is not parsed here.
         */
        public String created_at;//
        /**
         * The field name UID must keep its case to match the key.
         */
        public long UID;//
    }
}
