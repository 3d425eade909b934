/*
 * Carries a cacheable list of holder trades with date, change, price and name, all as strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BriefStockholdersTradeExecutivesList extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * date : 2017-08-29
         * change : -200000
         * price : 43.75
         */

        public String date;
        /**
         * change is signed text such as -200000 and must be parsed before any arithmetic.
         */
        public String change;
        public String price;
        public String name;
    }
}
