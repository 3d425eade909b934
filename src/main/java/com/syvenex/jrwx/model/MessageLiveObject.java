/*
 * Live message list with a refresh flag. Each entry pairs raw JSON data with info naming the
 * resource, the teacher and the dates.
 */
package com.syvenex.jrwx.model;

import com.google.gson.JsonObject;

import java.util.List;

public class MessageLiveObject {
    /**
     * refresh : false
     * list : [{"title":"string","data":null,"info":{"id":0,"res_id":0,"res_name":"string","teacher_id":0,"date":"string","created_at":"string"}}]
     */

    public boolean refresh;
    public List<ListEntity> list;

    /**
     * data is kept as a Gson JsonObject, so its shape can differ per entry; the sample shows it
     * can be null, so check it before reading.
     */
    public static class ListEntity {
        /**
         * title : string
         * data : null
         * info : {"id":0,"res_id":0,"res_name":"string","teacher_id":0,"date":"string","created_at":"string"}
         */

        public JsonObject data;
        public InfoEntity info;

        public static class InfoEntity {
            public long id;
            public long res_id;
            public String res_name;
            public long teacher_id;
            public String date;
            public String created_at;

        }
    }
}
