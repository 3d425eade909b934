/*
 * Carries a cacheable list of dated trade rows with val, price and beyond_price, all strings that
 * callers must parse as decimals.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BriefingTradeList extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * val : 10294.55
         * beyond_price : 1.0122
         * date : 2017-08-10
         * price : 10166.99
         */

        public String val;
        public String beyond_price;
        public String date;
        public String price;
    }
}
