/*
 * Holds one order's details: a numeric order_id plus payment fields kept as strings.
 */
package com.syvenex.jrwx.model;

public class DxOrderInfoObject {

    /**
     * order_id : 1510678902947560
     * order_intro : 行知说
     * price : 0.03
     * total_pay : 0.01
     * payment_type : 3
     * payment_time : 0
     * payment_status : 2
     */

    public long order_id;
    /**
     * order_id is a long, and the sample's 16-digit id fits under the 19-digit long limit.
     */
    public String order_intro;
    public String price;
    public String total_pay;
    public String payment_type;
    public String payment_time;
    public String payment_status;
}
