/*
 * Holds a payment url and a params object with an order id, an amount, description fields and
 * pay_params.
 */
package com.syvenex.jrwx.model;

public class DxOrderPayTypeList {


    /**
     * params : {"order_id":"10060011703151512309925222","total_pay":"0.01","num":"碧蓝法王","intro":"我"}
     */

    public String url;
    public ParamsEntity params;

    public static class ParamsEntity {
        /**
         * order_id : 10060011703151512309925222
         * total_pay : 0.01
         * num : 碧蓝法王
         * intro : 我
         */

        public String order_id;
        /**
         * order_id above must stay a String, because the sample's 26-digit id exceeds a long's
         * 19-digit range.
         */
        public String total_pay;
        public String num;
        public String intro;
        public String pay_params;
    }
}
