package com.syvenex.jrwx.model;

/**
 * 获取最后通知ID
 * <p>
 */

public class NotificationLastIdObject {

    /**
     * system : 0
     * win : 0
     */

    public int system;

    /**
     * Both are ints, so a value above 2147483647 fails to parse.
     */
    public int win;

}
