/*
 * An info record with asset, market value and profit totals as longs, dayProfit as a float and
 * freight_space as an int. It also holds a list of holdings with code, in_price, in_time and Hold.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeUserAssertObject {

    public InfoBean info;

    public static class InfoBean {
        public long assets;
        public long assets_free;
        public long marketValue;
        public long total_profit;
        public float dayProfit;
        public int freight_space;
        public List<UserHoldListBean> user_hold_list;
    }

    public static class UserHoldListBean {
        public String stock_code;
        public long in_price;
        public String in_time;
        public long Hold;
    }
}
