/*
 * Holds stock code entries, each with market, act and pinyin text besides the code and name.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * stocklist 这里返回的代码和 名称
 */

public class StockList {

    public List<DataBean> data;

    public static class DataBean {

        public String code;
        public String market;
        public String act;
        public String firstpy;
        public String pinyin;
        public String name;
    }
}
