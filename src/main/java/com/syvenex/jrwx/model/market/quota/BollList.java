/*
 * Response with a status code and a list of upper, middle and lower band floats per point, each
 * key read in lowercase or capitalized form.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BollList {
    public List<DataBean> data;

    public int code;

    public static class DataBean {

        @SerializedName(alternate = "Upper", value = "upper")
        public float upper;
        @SerializedName(alternate = "Middle", value = "middle")
        public float middle;
        @SerializedName(alternate = "Lower", value = "lower")
        public float lower;
        /**
         * This timestamp must arrive as a number to parse into the long.
         */
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
    }
}
