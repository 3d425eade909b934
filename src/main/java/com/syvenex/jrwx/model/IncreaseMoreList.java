package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 涨幅细节列表
 * <p>
 */
public class IncreaseMoreList {

    /**
     * refresh	是否需要刷新本地缓存
     * data	列表数据
     */
    public boolean refresh;

    /**
     * code	代码
     * name	名称
     * close	最新价 除于100，变成小数
     * incrate	涨跌幅 除于100，变成小数
     */
    public List<DataBean> data;

    public static class DataBean {

        public String code;
        public String name;

        /**
         * Scaled by 100 per the note above, so close 2082 reads as 20.82 and incrate 523 as 5.23.
         */
        public long close;
        public long incrate;
        public long inc;
        public String instrument_id;
        public long time;
        public long preclose;

        public String security;
        public String status;
    }
}
