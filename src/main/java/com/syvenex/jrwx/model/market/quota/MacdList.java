/*
 * Response with a status code and a list of fast, slow and signal floats per point. Each key is
 * read in lowercase or capitalized form, with a long time from "time" or "Timestamp".
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MacdList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(alternate = "Fast", value = "fast")
        public float fast;
        @SerializedName(alternate = "Slow", value = "slow")
        public float slow;
        @SerializedName(alternate = "Signal", value = "signal")
        public float signal;
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
    }
}
