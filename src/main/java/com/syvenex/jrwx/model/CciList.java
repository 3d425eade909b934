/*
 * Gson target for a response with an int code and a list of points, each a cci float and a long
 * time.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CciList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        @SerializedName(alternate = "Cci", value = "cci")
        public float cci;
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
    }
}
