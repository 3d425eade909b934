package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 获取数据信息
 * <p>
 */

public class OrderInfoObject {

    /**
     * id : 0
     * created_at : string
     * paymentTime : string
     * shiptime : string
     * updatedAt : string
     * uid : 0
     * total : 0
     * Amount : 0
     * paymentPlatform : string
     * shipmentPlatform : string
     * paymentStatus : 0
     * sku_list : [{"id":0,"order_id":0,"sku_id":0,"product_title":"string","sku_title":"string","num":0,"product_category":0,"value":0,"unit":"string","price":0.01,"created_at":"string","updated_at":"string"}]
     */

    public long id;
    /**
     * The sample key is created_at; these camelCase fields, here and in SkuListEntity, fill only
     * if the Gson instance maps names that way.
     */
    public String createdAt;
    public String paymentTime;
    public String shiptime;
    public String shipmentPlatform;//	物流信息
    public String updatedAt;
    public long uid;
    public double total;
    /**
     * The capital A matches the sample's Amount key; total and Amount are separate doubles that
     * nothing here keeps equal.
     */
    public double Amount;
    public String paymentPlatform;
    public String paymentId;
    public int paymentStatus;//0未支付，1支付
    /**
     * Stays null when the order has no sku_list key.
     */
    public List<SkuListEntity> sku_list;

    public static class SkuListEntity {
        /**
         * id : 0
         * order_id : 0
         * sku_id : 0
         * product_title : string
         * sku_title : string
         * num : 0
         * product_category : 0
         * value : 0
         * unit : string
         * price : 0.01
         * created_at : string
         * updated_at : string
         */

        public long id;
        public long orderId;
        public long skuId;
        public String productTitle;
        public String skuTitle;
        public int num;
        public long productCategory;
        public int value;
        public String unit;
        /**
         * A double, so 0.01 in the sample is held only approximately.
         */
        public double price;
        public String createdAt;
        public String updatedAt;
    }
}
