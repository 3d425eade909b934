package com.syvenex.jrwx.model;

/**
 * 获取聊天token
 * <p>
 */

public class ImServerObject extends BaseObject {

    /**
     * 返回的token，需要连接IM服务器
     */
    public String data;
}
