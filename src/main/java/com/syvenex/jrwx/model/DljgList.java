/*
 * Gson target for a response with an int code and a list of entries, each a long Date, a String
 * Value and an int position.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DljgList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        public long Date;
        public String Value;
        // also accepts the key spelled "Positon"
        @SerializedName(value = "position", alternate = "Positon")
        public int position;
    }
}
