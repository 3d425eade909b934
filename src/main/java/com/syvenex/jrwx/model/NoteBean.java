package com.syvenex.jrwx.model;

public class NoteBean {
    public String code;//股票代码
    public String name; //股票名称
    public String content; //笔记内容
    /**
     * price is text, not a number; parse it before any arithmetic.
     */
    public String price;//买入价格
    public long uid;//用户ID, 自增主键
    public long time; //买入时间
    public long add_time; //写入时间
}
