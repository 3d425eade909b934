/*
 * Holds a list of order ListEntity records. Each record carries status, payment and shipment
 * fields and a nested sku_list of SkuListEntity line items.
 */
package com.syvenex.jrwx.model.v4;

import java.util.List;

public class OrderFunctionObject {

    public List<ListEntity> list;

    public static class ListEntity {

        public long id;

        public long status;

        public long uid;

        /**
         * paymentStatus is an int while status and shipmentStatus are longs, so comparing them
         * widens the int to a long.
         */
        public int paymentStatus;

        public long shipmentStatus;

        public String shiptime;

        public String paymentTime;

        public String paymentPlatform;

        public String paymentId;

        public String shipmentPlatform;

        public String createdAt;

        public String updatedAt;

        /**
         * total and Amount are doubles, so arithmetic on them can carry rounding error; for
         * example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double total;

        public double Amount;

        public List<SkuListEntity> sku_list;
    }

    public static class SkuListEntity {

        public long id;

        public long orderId;

        public long skuId;

        public long productId;

        public long productCategory;

        public double price;

        public long num;

        /**
         * unit is a String here, whereas SkuProductInfo.ProductInfo.unit is an int.
         */
        public String unit;

        public long value;

        public String skuTitle;

        public String productTitle;

        public String createdAt;

        public String updatedAt;

        /**
         * res_id and res_name are snake_case while the other fields are camelCase, so code must
         * use these exact names.
         */
        public long res_id;

        public String res_name;

    }

}
