/*
 * Carries a summary plus period rows that pair grm with avg_grm and a tag; grm can be negative, as
 * -0.380 shows.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FinanceGRMObject extends BaseCacheObject {

    public String summary;

    public List<DataBean> data;

    public static class DataBean {
        /**
         * grm : -0.380
         * avg_grm : 0.230
         * tag : 2015年
         */

        public String grm;
        public String avg_grm;
        public String tag;
    }
}
