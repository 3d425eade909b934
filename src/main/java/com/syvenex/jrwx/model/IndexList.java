package com.syvenex.jrwx.model;

/**
 * 指数列表
 * <p>
 */
public class IndexList {

    public static class DataBean implements java.io.Serializable {

        public String code;
        public String name;

        /**
         * close and inc are scaled by 1000, so 3050123 reads as 3050.123; incrate is a percent.
         */
        public double close;
        public double inc;
        public double incrate;
        /**
         * The day's turnover in yuan.
         */
        public long mAmout;
    }
}
