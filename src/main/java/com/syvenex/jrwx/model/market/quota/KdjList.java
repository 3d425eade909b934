/*
 * Response with a status code and a list of k, d and j floats per point. Each key is accepted in
 * lowercase or capitalized form, and time comes from "time" or "Timestamp".
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KdjList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
        @SerializedName(alternate = "K", value = "k")
        public float k;
        @SerializedName(alternate = "D", value = "d")
        public float d;
        @SerializedName(alternate = "J", value = "j")
        public float j;
    }
}
