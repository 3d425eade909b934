/*
 * List of rows with an id, a stock_name, and market_value, profit, ratio and curr_price, all held
 * as long integers.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeGetHoldList {
    public List<ListBean> list;
    public static class ListBean {

        public long id;
        public String stock_name;
        public long market_value;
        public long profit;
        public long ratio;
        public long curr_price;
    }
}
