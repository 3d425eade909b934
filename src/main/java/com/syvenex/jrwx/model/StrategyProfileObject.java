/*
 * Holds a profile with name, code, market, profit text and a long worth, plus per-block entries
 * carrying their own profit, worth, position strings and an int leader.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyProfileObject {

    public DataBean data;

    public static class DataBean {

        public String name;
        public String code;
        public String market;
        public String profit;
        public long   worth;
        public List<ListBean> list;

        public static class ListBean {

            public String name;
            public long worth;
            public String profit;
            public String code;
            public String market;
            public String block_code;
            public String block_name;
            public String profit_pos;
            public String worth_pos;
            public int leader;
        }
    }
}
