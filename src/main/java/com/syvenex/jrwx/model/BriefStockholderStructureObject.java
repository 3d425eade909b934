package com.syvenex.jrwx.model;

public class BriefStockholderStructureObject extends BaseCacheObject {


    /**
     * A : 88
     * shc : 67.19
     * per : 67.19
     * total : 522
     * sh : 2
     * perc : 32.81
     * name : 自然人股东
     * updated : 2017/04/29
     */

    public String A;
    public String shc;
    public String per;
    public String total;
    public int sh;
    public String perc;
    public String name;
    /**
     * updated uses slashes, as in 2017/04/29, unlike the dashed dates elsewhere.
     */
    public String updated;
}
