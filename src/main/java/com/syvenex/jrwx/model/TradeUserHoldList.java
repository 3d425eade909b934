/*
 * List of holdings that mixes long hold and cost_price values with float price, value and profit
 * fields.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeUserHoldList {
    public List<ListBean> list;
    public static class ListBean {

        public long id;
        public String stock_code;
        public String stock_name;
        public long hold;
        public long cost_price;
        public float currentPrice;
        /**
         * A float keeps only about seven significant digits, so 12345678.9 is stored as 12345679.
         */
        public float marketValue;
        public float profit; // 盈亏
        public float increasePercent; // 盈亏占比
        public String time;
    }
}
