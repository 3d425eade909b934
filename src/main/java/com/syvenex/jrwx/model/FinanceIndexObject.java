package com.syvenex.jrwx.model;

public class FinanceIndexObject extends BaseCacheObject{

    /**
     * index : 4.89
     * avg_index : 271.57
     * name : ROE
     * tag : 2015年度
     * roe : 0.2
     * avg_roe : 4.76
     * npgr : -48.64
     * avg_npgr : 21.69
     * grm : -0.38
     * avg_grm : 0.23
     * eps : 0.78
     * avg_eps : 0.29
     * dar : 6.3
     * avg_dar : 1.51
     */

    public String index;
    public String avg_index;
    public String name;
    public String tag;
    /**
     * A float field reads 0 when its key is absent, so a real 0 and a missing value look the same;
     * index stays text.
     */
    public float roe;
    public float avg_roe;
    public float npgr;
    public float avg_npgr;
    public float grm;
    public float avg_grm;
    public float eps;
    public float avg_eps;
    public float dar;
    public float avg_dar;

}
