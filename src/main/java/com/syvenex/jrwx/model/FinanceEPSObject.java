/*
 * Carries a cacheable list of period rows, each pairing eps with avg_eps and a tag label, all as
 * strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FinanceEPSObject extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * eps : 0.780
         * avg_eps : 0.290
         * tag : 2015年
         */

        public String eps;
        public String avg_eps;
        public String tag;
    }
}
