/*
 * Carries a cacheable list of bonus entries, each with a year, the plan text in pro, and a date,
 * all as strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BriefCompanyBonusList extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * year : 2015
         * pro : 每10股送2.00股派2.50元(含税)
         * date : 2016-05-19
         */

        public String year;
        public String pro;
        public String date;
    }
}
