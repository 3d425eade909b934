/*
 * Latest partner order record: ids for the partner, user, payment, order, SKU and teacher, plus
 * the valid date range, quantity and timestamps.
 */
package com.syvenex.jrwx.model;

public class PartnerLastInfoObject {
    public InfoBean info;

    public static class InfoBean {
        public long id;
        public String partner_uid;
        public long partner_id;
        public long uid;
        public String payment_id;
        public String order_id;
        public long sku_id;
        public String start_time;//订单生效日期
        public String end_time;//订单终止日期
        public long teacher_id;
        public int number;//订单对应的数量
        public String created_at;
        public String updated_at;
    }
}
