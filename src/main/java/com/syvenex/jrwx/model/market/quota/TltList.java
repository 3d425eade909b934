/*
 * Response with a status code and a list of points, each a long time, rl and sl floats and int
 * rl_pt and sl_pt. Every key is read in lowercase or capitalized form.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TltList {
    public List<DataBean> data;
    public int code;

    /**
     * FSZTJZResp reuses this class for a single point.
     */
    public static class DataBean {
        @SerializedName(alternate = "Time", value = "time")
        public long time;
        @SerializedName(alternate = "Rl", value = "rl")
        public float rl;
        @SerializedName(alternate = "Sl", value = "sl")
        public float sl;
        @SerializedName(alternate = "Sl_pt", value = "sl_pt")
        public int sl_pt;
        @SerializedName(alternate = "Rl_pt", value = "rl_pt")
        public int rl_pt;
    }
}
