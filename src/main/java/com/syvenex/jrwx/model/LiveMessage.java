package com.syvenex.jrwx.model;

/**
 * 通过im返回的历史数据
 * <p>
 */

public class LiveMessage {

    //必带字段
    public String i;//id
    public String mt;//消息类型
    //mt == n时带的字段
    public long u;//用户id
    public String un;//用户名
    public String ut;//用户类型
    public String rt;//房间类型
    public String cnt;//消息内容
    public int t;//身份

    //mt == m
    public String ip;//ip地址
    /**
     * A long, distinct from the String field i; both can be present in one message.
     */
    public long id;//id
    public long rid;//房间id
    public long sid;//股票id
    public String ct;//时间
    public String eic;//机器人标识
    // 答疑回复消息
    public String d;
}
