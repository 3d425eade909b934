package com.syvenex.jrwx.model;

import java.util.List;

/**
 * @describe描述 ：行业版块涨幅榜列表
 */

public class IndustryMoreList {

    /**
     * "refresh": true,
     * "count": 10,
     * "data": [
     * {
     * "head": {
     * "close": 20.82,
     * "code": "string",
     * "inc": 0,
     * "incrate": 5.23,
     * "name": "string"
     * },
     * "name": "智能手机",
     * "code": "blkifone",
     * "incrate": 3.70
     */

    public boolean refresh;
    /**
     * count sits beside the list; nothing here ties it to data.size().
     */
    public int count;//数量
    /**
     * name : 智能手机
     * code : blkifone
     * incrate : 3.7
     * head : {"close":20.82,"code":"string","inc":0,"incrate":5.23,"name":"string"}
     */

    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String code;
        /**
         * The row's own rate, distinct from head.incrate: 3.7 versus 5.23 in the sample.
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

    /**
     * Same fields as IndustryTopList.HeadBean, but a distinct type, so the two are not assignable
     * to each other.
     */
    public static class HeadBean {
        public double close;
        public String code;
        public double inc;//涨跌额
        public double incrate;//涨跌幅
        public String name;
    }
}
