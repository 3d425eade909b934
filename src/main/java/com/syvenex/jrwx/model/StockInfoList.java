/*
 * Wraps one stock snapshot in data with a refresh flag; every numeric field in DataBean is a long,
 * including prices and rates, unlike the floats in StockInfo.
 */
package com.syvenex.jrwx.model;

public class StockInfoList {

    public boolean refresh;
    public DataBean data;

    public static class DataBean {

        public String code;
        public long time;
        public long ins;
        public long out;
        public long open;
        public long preclose;
        public long high;
        public long low;
        public long close;
        /**
         * These three flags default to false when not set.
         */
        public boolean isszh;
        public boolean isshh;
        public boolean isfin ;
        public String name;
        public String status;
        public long incrate;
        public long inc;
        public long vol;
        public long amount;
        public long turnvol;
        public long turnrate;
        public long perate;
        public long volrate;
        /**
         * Twenty long fields follow in four numbered groups of five: b, bv, s and sv, each running
         * 1 through 5.
         */
        public long b1;
        public long b2;
        public long b3;
        public long b4;
        public long b5;
        public long bv1;
        public long bv2;
        public long bv3;
        public long bv4;
        public long bv5;
        public long s1;
        public long s2;
        public long s3;
        public long s4;
        public long s5;
        public long sv1;
        public long sv2;
        public long sv3;
        public long sv4;
        public long sv5;
        public long und;
    }
}
