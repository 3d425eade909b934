/*
 * Gson target for a response holding an int code and a list of points, each with upper, lower and
 * middle floats and a long time.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BollList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        /**
         * Each field reads either its lower-case key or its alternate; if both appear, the one
         * Gson reads last wins.
         */
        @SerializedName(value = "upper", alternate = "Upper")
        public float upper;
        @SerializedName(value = "lower", alternate = "Lower")
        public float lower;
        @SerializedName(value = "middle", alternate = "Middle")
        public float middle;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
