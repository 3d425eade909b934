/*
 * Gson target for a response with an int code and a list of three-value points plus a long time.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsiList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        // three-line series shared by RSI, BIAS and generic "A" indicators
        @SerializedName(value = "1", alternate = {"Rsi1", "Bias1", "A1"})
        public float a;
        /**
         * Each value accepts a digit key or one of three prefixed keys; if none is present, the
         * value stays 0.
         */
        @SerializedName(value = "2", alternate = {"Rsi2", "Bias2", "A2"})
        public float b;
        @SerializedName(value = "3", alternate = {"Rsi3", "Bias3", "A3"})
        public float c;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
