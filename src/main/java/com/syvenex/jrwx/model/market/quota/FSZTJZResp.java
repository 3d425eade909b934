/*
 * Combines one TltList data point, a NinePointObject, a dkx string and a timestamp, each read from
 * its lowercase key or its capitalized alternate.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

public class FSZTJZResp {
    @SerializedName(alternate = "Fszt", value = "fszt")
    public TltList.DataBean fszt;
    @SerializedName(alternate = "Jz", value = "jz")
    public NinePointObject jz;
    @SerializedName(alternate = "Dkx", value = "dkx")
    public String dkx;
    @SerializedName(alternate = "Timestamp", value = "timestamp")
    public String timestamp;
}
