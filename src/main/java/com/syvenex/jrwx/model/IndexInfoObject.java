package com.syvenex.jrwx.model;

public class IndexInfoObject {

    /**
     * refresh : false
     * data : {
     * "code": "600000",
     * "name": "浦发银行",
     * "amount": 3510597377,
     * "close": 1217,
     * "high": 1256,
     * "incrate": -488,
     * "inc": -6,
     * "open": 1228,
     * "low": 1216,
     * "preclose": 1223,
     * "status": "收盘",
     * "rise": 1,
     * "flat": 0,
     * "down": 1,
     * "time": 1514876403,
     * "und": 484
     * }
     */

    /**
     * 是否需要刷新本地缓存
     */
    public boolean refresh;
    public DataBean data;

    public static class DataBean {
        public String code;
        public String name;
        public long amount;
        /**
         * Prices are integer longs; in the sample inc equals close minus preclose, 1217 - 1223 =
         * -6.
         */
        public long close;
        public long high;
        public long incrate;
        public long inc;
        public long open;
        public long low;
        public long preclose;
        public long rise;
        public long flat;
        public long down;
        public String status;
        public long time;
        public long und;
        /**
         * vol is absent from the sample, so it stays 0 when the response omits it.
         */
        public long vol;
    }
}
