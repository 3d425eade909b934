/*
 * Response with a status code and a list of points, each a color string, a float value and a long
 * time. Every key is read in lowercase or capitalized form.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SjzqList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(alternate = "Color", value = "color")
        public String Color;
        @SerializedName(alternate = "Value", value = "value")
        public float Value;
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
    }
}
