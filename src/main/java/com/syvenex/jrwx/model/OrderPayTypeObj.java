package com.syvenex.jrwx.model;

/**
 * 支付方式模型
 * <p>
 */

public class OrderPayTypeObj {
    /**
     * Any of the three may be null, since Gson sets only keys present in the response.
     */
    public String appparams;//支付宝订单号（二维码支付）
    public String qrcode;//二维码信息

    public String pay_info;//支付宝（直接打开支付宝的订单号）或者微信（sdk中不用应用地址调起）
}
