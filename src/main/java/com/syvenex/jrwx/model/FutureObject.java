package com.syvenex.jrwx.model;

/**
 * In the sample, code joins security and instrument_id: IF plus 1707 gives IF1707.
 */
public class FutureObject {

    /**
     * code : IF1707
     * name : IF1707
     * status : E00
     * time : 1500255357000
     * close : 3665.2
     * inc : -15.4
     * incrate : -0.418
     * vol : 6.815358E7
     * security : IF
     * instrument_id : 1707
     */

    public String code;
    public String name;
    public String status;
    public long time;
    public double close;
    public double inc;
    public double incrate;
    public long vol;
    public String security;
    public String instrument_id;
}
