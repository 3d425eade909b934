/*
 * Holds a refresh flag and a list of strategy entries. Each entry is a flat record of ids, a stock
 * code and title, entry, stop and percent values as ints, and date strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StrategyWinsMoreList {
    public boolean refresh;
    public List<ListBean> list;

    public static class ListBean {
        public long strategy_id;
        public String code;
        public int in_time;
        public int in_price;
        public int sale_type;
        public int stop_time;
        public int stop_price;
        public int win_percent;
        public int stop_type;
        public String created;
        public int status;
        public long id;
        public String stock_title;
        public String updated;
        public String in_date;
    }
}
