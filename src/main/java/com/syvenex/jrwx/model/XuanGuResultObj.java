/*
 * One result row with ids, a stock code and title, date strings, int entry and signal values,
 * win_percent and prob, and a nested strategy_info record.
 */
package com.syvenex.jrwx.model;

public class XuanGuResultObj {

    public long id;
    public long teacher_id;
    public long strategy_son_id;
    /**
     * strategy_id is an int here, while id and strategy_son_id are long and StrategyWinsMoreList
     * keeps strategy_id as a long.
     */
    public int strategy_id;
    public String code;
    public String updated;
    public String created;
    public String in_date;
    public int sale_type;
    public int in_time;
    public int in_price;
    public int signal_price;
    public int signal_time;
    public String stock_title;
    public int win_percent;
    public int prob;

    public StrategyInfoBean strategy_info;

    public static class StrategyInfoBean {
        public long id;
        public int father_id;
        public String title;
        public int expire;
        public String updated;
        public String kline_type;
        public int top;
        public int success_percent;
    }
}
