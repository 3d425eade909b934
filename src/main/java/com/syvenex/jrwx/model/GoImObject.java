/*
 * Holds chat-session settings: room id, teacher id and name, one token to verify the connection
 * and another to verify joining the room.
 */
package com.syvenex.jrwx.model;

/**
 * 开始聊天功能
 * <p>
 */

public class GoImObject {
    public String version;

    /**
     * 房间id
     */
    public long roomid;

    /**
     * 老师名称
     */
    public String sina;

    /**
     * 老师id
     */
    public long teacher_id;

    /**
     * 验证连接的token
     */
    public String token;

    /**
     * 验证加入房间的token
     */
    public String message_token;

    public String origin;

    public String rtype;

    public boolean isSubRoom;

}
