/*
 * Wraps one block quote record plus a refresh flag. Prices such as open, close and high stay as
 * strings, time, amount and vol are longs, and the rise and down counts are ints.
 */
package com.syvenex.jrwx.model;

public class BlockInfoObject {


    /**
     * data : {"code":"880096","name":"罗素大盘","status":"E00","time":1483332110000,"open":"1519.66","close":"1523.62","preclose":"1519.15","high":"1523.62","low":"1518.48","amount":2208756342,"vol":252849600,"down":534,"rise":318}
     * refresh : false
     */

    public DataBean data;
    public boolean refresh;

    public static class DataBean {
        /**
         * code : 880096
         * name : 罗素大盘
         * status : E00
         * time : 1483332110000
         * open : 1519.66
         * close : 1523.62
         * preclose : 1519.15
         * high : 1523.62
         * low : 1518.48
         * amount : 2208756342
         * vol : 252849600
         * down : 534
         * rise : 318
         */

        public String code;
        public String name;
        public String status;
        public long time;
        public String open;
        public String close;
        public String preclose;
        public String high;
        public String low;
        /**
         * amount needs a long because the sample value 2208756342 exceeds the int maximum of
         * 2147483647.
         */
        public long amount;
        public long vol;
        public int down;
        public int rise;
    }
}
