/*
 * Carries a business breakdown. data lists products, each with a revenue share and a margin; items
 * holds two named amounts as text; and updated labels the period.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BriefCompanyBusinessObject extends BaseCacheObject{

    /**
     * data : [{"name":"铜","ratio":0.4947,"grm":0.227},{"name":"黄金","ratio":0.2283,"grm":0.1884},{"name":"其他","ratio":0.0896,"grm":0},{"name":"锌","ratio":0.0889,"grm":0.6992},{"name":"银","ratio":0.0616,"grm":0.5434},{"name":"硫精矿","ratio":0.0267,"grm":0.4885},{"name":"铅","ratio":0.0092,"grm":-0.1364}]
     * updated : 2016
     * items : {"酒类":"890889879.70","其他业务":"541567446.05"}
     */

    public String updated;
    public ItemsBean items;
    public List<DataBean> data;

    /**
     * ItemsBean binds only the two keys whose names exactly match its fields, and any other item
     * key in the response is dropped.
     */
    public static class ItemsBean {
        /**
         * 酒类 : 890889879.70
         * 其他业务 : 541567446.05
         */

        public String 酒类;
        public String 其他业务;
    }

    public static class DataBean {
        /**
         * name : 铜
         * ratio : 0.4947
         * grm : 0.227
         */

        public String name;
        /**
         * The seven ratios in the sample add up to 0.999, so each is a fraction of the whole; grm
         * can be zero or negative, as -0.1364 shows.
         */
        public float ratio;
        public float grm;
    }
}
