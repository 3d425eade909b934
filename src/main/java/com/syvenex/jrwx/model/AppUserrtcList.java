/*
 * Wraps a single settings record, not a list, that holds two integer notice flags for one user.
 */
package com.syvenex.jrwx.model;

/**
 * 开盘通知设置
 */
public class AppUserrtcList extends BaseCacheObject{
    public DataBean data;

    public static class DataBean {
        public long id;
        public long uid;
        public int xuangunotice;
        public int xuanguwarning;

    }
}
