/*
 * Response with a status code and a list of three float series plus a long time.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsiList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Field a is written as "1" and read from "1", "A1", "Rsi1" or "Bias1". Fields b and c
         * follow the same pattern with 2 and 3.
         */
        @SerializedName(alternate = {"A1", "Rsi1","Bias1"}, value = "1")
        public float a;
        @SerializedName(alternate = {"A2", "Rsi2","Bias2"}, value = "2")
        public float b;
        @SerializedName(alternate = {"A3", "Rsi3","Bias3"}, value = "3")
        public float c;
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;



    }
}
