/*
 * A created order together with its payment info string; the order holds an id, a total and the
 * SKUs bought with price and quantity.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class OrderCreateAndPayObj {

    public String pay_info;
    public OrderInfoEntity order_info;

    public static class OrderInfoEntity {
        public long orderId;
        public float totalPay;
        public List<SkuListEntity> sku_list;
    }

    public static class SkuListEntity {
        public float price;
        public int quantity;
        public String product_title;
        public String sku_title;
    }
}
