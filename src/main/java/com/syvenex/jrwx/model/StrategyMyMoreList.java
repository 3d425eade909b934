/*
 * Adds a refresh flag to the same twelve row fields as StrategyMyList; its ListBean is a distinct
 * type, so rows move between the lists only by copying fields.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 策略方案列表的历史记录
 */

public class StrategyMyMoreList {

    public boolean refresh;
    public List<ListBean> list;

    public static class ListBean {

        public long   id;
        public long   strategy_id;
        public long   result_id;
        public String code;
        public long uid;
        public String stock_title;
        public int    in_type;
        public int    pay_type;
        public int    sale_price;
        public int    buy_time;
        public int win_percent;
        public boolean	is_done;
    }
}
