/*
 * Carries a summary, an industry label and a list of named rows that pair a perv value with
 * avg_ind, all as text, on top of the inherited cache fields.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AnaylzePERVObject extends BaseCacheObject{

    public String summary;
    public String industry;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 真彩文具
         * perv : 332.62
         * avg_ind : 24.76
         */

        public String name;
        public String perv;
        public String avg_ind;
    }
}
