package com.syvenex.jrwx.model;

public class OrderCreateObj {
//     "orderId": 27,
//             "totalPay": 100000,
//             "paymentStatus": 1,
//               "skuList": {
// 		"productTitle": "A股VIP",
// 		"skuTitle": "A股VIP年卡",
// 		"price": 100000
//          }

    public int orderId;//订单ID
    public int paymentStatus;// 支付状态
    public int totalPay;//总金额

    /**
     * One object, not a list, matching the sample; totalPay and price are ints such as 100000.
     */
    public SkuListBean skuList;

    public static class SkuListBean {
        public String productTitle;//name
        public String skuTitle;//SKU时间单位
        public int price;//单价
    }
}
