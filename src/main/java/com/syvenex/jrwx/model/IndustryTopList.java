package com.syvenex.jrwx.model;

import java.util.List;

/**
 * @describe描述 ：行业版块涨幅榜列表
 */

public class IndustryTopList {

    /**
     * refresh : true
     * data : [{"name":"智能手机","code":"blkifone","incrate":3.7,"head":{"close":20.82,"code":"string","inc":0,"incrate":5.23,"name":"string"}}]
     */

    public boolean refresh;
    /**
     * name : 智能手机
     * code : blkifone
     * incrate : 3.7
     * head : {"close":20.82,"code":"string","inc":0,"incrate":5.23,"name":"string"}
     */

    public List<DataBean> data;

    /**
     * Same shape as IndustryMoreList.DataBean but a separate type; values of one cannot be
     * assigned to the other.
     */
    public static class DataBean {
        public String name;
        public String code;
        /**
         * Row-level rate, distinct from head.incrate: 3.7 versus 5.23 in the sample.
         */
        public double incrate;
        /**
         * close : 20.82
         * code : string
         * inc : 0.0
         * incrate : 5.23
         * name : string
         */

        public HeadBean head;

    }

    public static class HeadBean {
        public double close;
        public String code;
        public double inc;//涨跌额
        public double incrate;//涨跌幅
        public String name;
    }
}
