/*
 * Carries a summary plus period rows that pair roe with roe_avg and a tag, all kept as strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FinanceROEObject extends BaseCacheObject {

    public String summary;

    public List<DataBean> data;

    public static class DataBean {
        /**
         * roe : 5.090
         * roe_avg : 5.080
         * tag : 2015年
         */

        public String roe;
        public String roe_avg;
        public String tag;
    }
}
