/*
 * Carries a total count and a list of stock rows for a block, each row with a code, a name, a
 * membership flag and integer price fields.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 板块对应股票
 */
public class BlockStocksObject {

    public int count;
    public boolean refresh;

    public List<DataBean> data;

    public static class DataBean {
        public String code;//代码
        public int isInMyStock;// ('0'为不属于  '1'为属于)
        public int preclose;//0-前收
        public int close;//1-收盘
        public int inc;//2-涨跌值
        public int incrate;//3-涨跌率
        /**
         * mCount is a String, unlike the int count on the outer object.
         */
        public String mCount;
        public String name;

    }
}
