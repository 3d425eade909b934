/*
 * List of points, each with k, f and w floats, red and green values and a long time. Every key is
 * read in lowercase or capitalized form.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlddList {

    /**
     * This class has no code field, unlike the other list responses, so a status key in the JSON
     * has nowhere to go.
     */
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(alternate = "K", value = "k")
        public float k;
        @SerializedName(alternate = "F", value = "f")
        public float f;
        @SerializedName(alternate = "W", value = "w")
        public float w;
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
        @SerializedName(alternate = "RedValue", value = "redValue")
        public float redValue;
        @SerializedName(alternate = "GreenValue", value = "greenValue")
        public float greenValue;
    }
}
