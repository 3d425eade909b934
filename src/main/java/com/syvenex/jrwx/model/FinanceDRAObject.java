/*
 * Carries a summary and a list of period rows, each pairing dar with its average dar_avg and a
 * tag, all as text.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FinanceDRAObject extends BaseCacheObject {


    /**
     * data : [{"dar":"5.90","dar_avg":"1.89","tag":"2016年度"},{"dar":"4.60","dar_avg":"1.71","tag":"2015年度"},{"dar":"6.30","dar_avg":"1.51","tag":"2014年度"},{"dar":"7.97","dar_avg":"1.42","tag":"2013年度"},{"dar":"6.60","dar_avg":"1.36","tag":"2012年度"}]
     */

    public String summary;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * dar : 5.90
         * dar_avg : 1.89
         * tag : 2016年度
         */

        public String dar;
        /**
         * The suffix order in dar_avg differs from avg_eps in the sibling EPS model, and each name
         * must match its response key exactly.
         */
        public String dar_avg;
        public String tag;
    }
}
