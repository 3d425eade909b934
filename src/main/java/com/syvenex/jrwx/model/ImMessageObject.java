package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

/**
 * im的消息包裹
 */

public class ImMessageObject {

    /**
     * m_type : b
     * data : {"action":"list","cnt":{},"room_type":""}
     * {
     * "action": "string",
     * "pager": {
     * "total": 0,
     * "teacher_total": 0,
     * "room_type": "china"
     * },
     * "room_type": "teacher",
     * "content": {
     * "<X-room_type>": [
     * {
     * "<Y-room_type>": {
     * "q_message": {...},
     * "a_message": {...},
     * "teacher_name": "string"
     * }
     * }
     * ]
     * }
     * }
     */

    @SerializedName(value = "m_type", alternate = {"mt"})
    public String m_type;
    /**
     * As with m_type, Gson accepts the full or the short key when reading and always writes the
     * full key.
     */
    @SerializedName(value = "data", alternate = {"d"})
    public DataEntity data;

    /**
     * Every field below also accepts its short alias; if both keys appear, the later one wins.
     */
    public static class DataEntity {
        /**
         * 历史记录列表/  /新消息/成功/失败  当前信息类型标记：b p i m r
         * api类型向长链消息结构兼容（响应json）
         */
        @SerializedName(value = "action", alternate = {"act"})
        public String action;

        /**
         * 历史聊天记录
         */
        @SerializedName(value = "content", alternate = {"cnt"})
        public RoomMessage content;
        /**
         * 分页信息
         */
        @SerializedName(value = "pager", alternate = {"p"})
        public PagerEntity pager;
        /**
         * 房间类型
         */
        @SerializedName(value = "room_type", alternate = {"rt"})
        public String room_type;
    }

    /**
     * Its room_type can differ from DataEntity's room_type, as in the sample: "china" here,
     * "teacher" there.
     */
    public static class PagerEntity {

        /**
         * 总登录人数
         */
        @SerializedName(value = "total", alternate = {"ta"})
        public int total;

        /**
         * 老师进入房间数
         */
        @SerializedName(value = "teacher_total", alternate = {"tt"})
        public int teacher_total;

        /**
         * 房间类型
         */
        @SerializedName(value = "room_type", alternate = {"rt"})
        public String room_type;
    }
}
