/*
 * Response with a status code and a list of roc and rocma floats per point. rocma also accepts
 * "RocMa", and time comes from "time" or "Timestamp".
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RocList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
        @SerializedName(alternate = "Roc", value = "roc")
        public float roc;
        @SerializedName(alternate = "RocMa", value = "rocma")
        public float rocma;
    }
}
