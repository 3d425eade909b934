/*
 * Holds one strategy tracking row with every number as a long and the parent strategy nested as
 * strategy_info, whose names match StrategyList.ListBean.
 */
package com.syvenex.jrwx.model;

/**
 * 策略跟踪的历史中间值
 */

public class StrategyUserPoolResult {

    public long id;
    public long teacher_id;
    public long strategy_id;
    public long strategy_son_id;
    public String code;
    public String stock_title;
    public String in_date;
    public long in_time;
    public long in_price;
    public String stop_date;
    public long stop_time;
    public long stop_price;
    public long stop_type;
    public long sale_type;
    public long signal_price;
    public long signal_time;
    public long status;
    public long win_percent;
    /**
     * prob and strategy_info exist only here; StrategyUserresultHistoryV2.ListBean has the other
     * twenty row fields plus strategyTitle.
     */
    public long prob;
    public String created;
    public String updated;
    public StrategyInfoBean strategy_info;

    public static class StrategyInfoBean {

        public long id;
        public long father_id;
        public long expire;
        public long top;
        public String kline_type;
        public long success_percent;
        public String title;

        public String updated;
        public String created;
    }
}
