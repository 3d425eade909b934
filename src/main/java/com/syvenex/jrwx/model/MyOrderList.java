/*
 * List of orders, each with an id, payment type, price, creation time, title and platform.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class MyOrderList {

    public List<ListBean> list;

    public static class ListBean {
        /**
         * order_id : 12
         * payment_type : 1
         * price : 0.01
         * created_at : 2016-08-22T03:07:12Z
         * title : 测试
         */

        public String order_id;
        public int payment_type;//1
        /**
         * price is a double, so sums of prices can carry floating-point rounding.
         */
        public double price;
        public String created_at;
        public String title;
        public long platform;//1
    }
}
