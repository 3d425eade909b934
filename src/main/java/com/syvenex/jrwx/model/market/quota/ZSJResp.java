package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

public class ZSJResp {

    @SerializedName(alternate = "Timestamp", value = "timestamp")
    public String timestamp;
    /**
     * Prices are kept as the strings sent and must be parsed before any arithmetic.
     */
    public String Open;//开盘
    public String High;//最高
    public String Low;//最低
    public String Close;//收盘
    public String XJ;//现价
    public String XjColor;//现价颜色
    public String SJ;//涨跌
    public String SjColor;//涨跌颜色
    public String QZQS;//趋势
}
