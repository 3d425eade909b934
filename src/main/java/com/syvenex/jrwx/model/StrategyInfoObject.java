/*
 * Holds a strategy result response: an int code and info text, then data split into the setting
 * used and the result figures.
 */
package com.syvenex.jrwx.model;

/**
 * 获取选股信息
 */

public class StrategyInfoObject {

    public int    code;
    public String info;
    public DataBean data;

    public static class DataBean {

        public SettingBean setting;
        public ResultBean  result;

        public static class SettingBean {

            /**
             * Every setting and result value is a String, so numbers must be parsed, and
             * Integer.parseInt throws NumberFormatException on null or non-digit text.
             */
            public String TestStartDate;
            public String TestEndDate;
            public String Period;
            public String ProfitTarget;
            public String StopLoss;
            public String HoldPeriod;
            public String StrategyName;
        }

        public static class ResultBean {

            public String Signals;
            public String WinSignals;
            public String FailSignals;
            public String IncompleteSignals;
            public String TotalRatio;
            public String MonthRatio;
            public String StockNums;
            public String SignalStockNums;
        }
    }
}
