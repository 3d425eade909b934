/*
 * Carries a summary plus period rows that pair npgr with avg_npgr and a tag, all strings that may
 * hold negative values.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FinanceNPGRObject extends BaseCacheObject{

    public String summary;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * npgr : -2.84
         * avg_npgr : 1.37
         * tag : 2016年
         */

        public String npgr;
        public String avg_npgr;
        public String tag;
    }
}
