/*
 * Flat response of strings only: a timestamp from "timestamp" or "Timestamp", plus stick fields
 * and three others matched by exact name.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

public class GdpdResp {

    @SerializedName(alternate = "Timestamp", value = "timestamp")
    public String timestamp;
    public String StickMess;//Stick提示
    public String StickMessColor;//Stick提示颜色
    public String StickValue;
    public String StickColor;//Stick颜色
    public String FT;
    public String PL;
    public String TZ;//贴纸
}
