package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 涨幅榜列表
 * <p>
 */

public class IncreaseTopList {

    /**
     * refresh : true
     * data : [{"code":"000002","name":"万 科Ａ","close":6,"incrate":3}]
     */

    public boolean refresh;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * "code": "string",
         * "name": "string",
         * "close": 20.82,
         * "incrate": 5.23
         */

        public boolean mChecked;
        public String mTitle;
        public boolean isFinance;
        public float currency;//货币
        public float stockVol;//股票轧差, 仅美股显示
        public float aStockVol;//A股轧差，仅港股通时显示
        public float avgVol;//平均轧差，仅港股通时显示
        public float lowerLimit;//跌停
        public float upperLimit;//涨停
        public int mDataType;
        public float inCome;
        public float increaseE;//竞价涨跌幅
        public boolean isNew;//新股
        public int mItemType;//1显示板块细节
        public float qtRate;
        public float peRate;
        public float toRate;//换收率
        public float amplitude;//振幅
        public float increase;//涨跌额
        public float preClose;
        public String code;
        public String name;
        /**
         * Floats here, unlike the scaled longs in IncreaseMoreList; the sample shows close as
         * 20.82 directly.
         */
        public float close;
        public float incrate;
        /**
         * preclose and preClose are separate fields; Gson fills each only from a key with exactly
         * that spelling.
         */
        public float preclose;
        public float open;
        public float high;
        public float low;
        public float inc;
        public float amount;//成交额
        public long vol;
    }
}
