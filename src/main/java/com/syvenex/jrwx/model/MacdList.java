/*
 * Gson target for a response with an int code and a list of points, each with slow, fast and
 * signal floats and a long time.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MacdList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        @SerializedName(value = "slow", alternate = "Slow")
        public float slow;
        @SerializedName(value = "fast", alternate = "Fast")
        public float fast;
        @SerializedName(value = "signal", alternate = "Signal")
        public float signal;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
