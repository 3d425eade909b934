/*
 * Response listing dated string values with a position kept as a string and parsed only on demand.
 */
package com.syvenex.jrwx.model.market.quota;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DljgList {

    public List<DataBean> data;
    public int code;

    public static class DataBean {

        public String Date;
        public String Value;
        @SerializedName(alternate = "Positon", value = "position")
        public String position;

        /**
         * Null or empty gives 0, "3" gives 3, and a non-integer string such as "2.5" throws
         * NumberFormatException.
         */
        public int getPosition() {
            return TextUtils.isEmpty(position) ? 0 : Integer.parseInt(position);
        }
    }
}
