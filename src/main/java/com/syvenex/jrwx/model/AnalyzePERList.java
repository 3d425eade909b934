/*
 * Carries a cacheable list of named rows, each pairing a per value with an average, both kept as
 * text.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AnalyzePERList extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 2017
         * per : -0.16
         * avg_per : 24.76
         */

        public String name;
        /**
         * Stored as a string, so a signed value such as -0.16 must be parsed before it is compared
         * with avg_per.
         */
        public String per;
        public String avg_per;
    }
}
