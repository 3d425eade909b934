/*
 * Gson target for a list of points, each with k, f, w, greenValue and redValue floats and a long
 * time. Unlike the other list types it has no code field, so Gson skips any code key in the JSON.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlddList {

    public List<DataBean> data;

    public static class DataBean {

        @SerializedName(value = "k", alternate = "K")
        public float k;
        @SerializedName(value = "f", alternate = "F")
        public float f;
        @SerializedName(value = "w", alternate = "W")
        public float w;
        @SerializedName(value = "greenValue", alternate = "GreenValue")
        public float greenValue;
        @SerializedName(value = "redValue", alternate = "RedValue")
        public float redValue;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
