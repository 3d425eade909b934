/*
 * Gson target for a response with an int code and a list of points, each with rocma and roc floats
 * and a long time read from time or Timestamp.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RocList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        @SerializedName(value = "rocma", alternate = "RocMa")
        public float rocma;
        @SerializedName(value = "roc", alternate = "Roc")
        public float roc;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
