/*
 * System message list: a refresh flag and entries with an id, title, content, user id and creation
 * time.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class MessageSystemList {

    public boolean refresh;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 8
         * title : 标题
         * content : 嵌设登事个于一王属。出德看口前族基屏打局候。自色很把相力示处战明数体展二业。
         * UID : 1
         * created_at : 2016-08-22T03:07:12Z
         */

        public long id;//8
        public String title;//标题
        public String content;//嵌设登事个于一王属。出德看口前族基屏打局候。自色很把相力示处战明数体展二业。
        public long UID;//1
        public String created_at;//2016-08-22T03:07:12Z
        /**
         * Each entry also has its own refresh flag, separate from the list-level one.
         */
        public boolean refresh;
    }
}
