/*
 * Gson target for a response with an int code and a list of points, each with k, d and j floats
 * and a long time; k, d and j also accept K, D and J, and time accepts Timestamp.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KdjList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        @SerializedName(value = "k", alternate = "K")
        public float k;
        @SerializedName(value = "d", alternate = "D")
        public float d;
        @SerializedName(value = "j", alternate = "J")
        public float j;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
