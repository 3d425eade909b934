/*
 * Wraps one future quote record plus a refresh flag. Every numeric field, from prices to inc and
 * incrate, is a long, so only whole values fit.
 */
package com.syvenex.jrwx.model;

public class FutureInfoObject {

    public DataBean data;
    public boolean refresh;

    /**
     * code, name, status, security and instrument_id are the only text fields; time and day are
     * longs as well.
     */
    public static class DataBean {
        public String code;
        public String name;
        public String status;
        public long time;
        public long open;
        public long close;
        public long preclose;
        public long high;
        public long low;
        public long vol;
        public long hold;
        public long prehold;
        public long bid;
        public long bidvol;
        public long ask;
        public long askvol;
        public long presettle;
        public long settle;
        public long max;
        public long min;
        public long ins;
        public long out;
        public long turnover;
        public String security;
        public String instrument_id;
        public long day;
        public long inc;
        public long incrate;
        public long incday;

    }
}
