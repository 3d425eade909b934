/*
 * Gson target for a response with an int code and a list of points, each with rl and sl floats,
 * rl_pt and sl_pt ints, and a long time.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TltList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        @SerializedName(value = "rl", alternate = "Rl")
        public float rl;
        @SerializedName(value = "rl_pt", alternate = "Rl_pt")
        public int rl_pt;
        @SerializedName(value = "sl", alternate = "Sl")
        public float sl;
        @SerializedName(value = "sl_pt", alternate = "Sl_pt")
        public int sl_pt;
        /**
         * Its alternate key is Time, not Timestamp as in the other list types.
         */
        @SerializedName(value = "time", alternate = "Time")
        public long time;
    }
}
