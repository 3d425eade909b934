/*
 * Holds a dated list of strategy history rows; ShortLineResultObject reuses ListBean for its info.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 更多策略历史记录
 */

public class StrategyResultMoreListObject {

    public String date;

    public List<ListBean> list;

    public static class ListBean {
        public String strategy_name;
        public String stock_code;
        public String stock_name;
        public String in_date;
        public String stop_date;
        public String dispatch_rule;//触发规则的原因，调仓原因
        public String date;//调仓日期

        public long result_id;
        public long stop_time;
        public long in_time;
        public int hold_day;
        public int in_price;
        public int stop_price;
        public int top;

        public int success_percent;
        public int stop_type;

        /**
         * expand and initAnimated are plain booleans beside the data fields; they start false on
         * every new row unless set.
         */
        public boolean	expand;
        public boolean	initAnimated;
    }
}
