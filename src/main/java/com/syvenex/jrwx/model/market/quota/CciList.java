/*
 * Response with a status code and a list of cci floats, each paired with a long time read from
 * "time" or "Timestamp".
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CciList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName(alternate = "Cci", value = "cci")
        public float cci;
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
    }
}
