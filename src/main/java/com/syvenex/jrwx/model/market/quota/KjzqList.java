/*
 * Response with a status code and a list of points, each holding two int icons, two string values
 * and a long time.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KjzqList {

    public List<DataBean> data;
    public int code;

    public static class DataBean {
        @SerializedName(alternate = "Icon1", value = "icon1")
        public int Icon1;
        @SerializedName(alternate = "Icon2", value = "icon2")
        public int Icon2;
        /**
         * The Java name V1 is written as "value1", and "V1" is accepted only when reading; V2
         * works the same way.
         */
        @SerializedName(alternate = "V1", value = "value1")
        public String V1;
        @SerializedName(alternate = "V2", value = "value2")
        public String V2;
        @SerializedName(alternate = "Timestamp", value = "time")
        public long time;
    }
}
