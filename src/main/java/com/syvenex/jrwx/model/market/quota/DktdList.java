/*
 * Response whose list entries each combine a high/low part with two colors, a point color, a stick
 * and a long date. PartBean and StickBean are reused by DoubleDktdObject.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DktdList {


    public List<DataBean> data;
    public int code;

    public static class DataBean {
        public PartBean Part;
        /**
         * Read from the key "Point", or "Icon" as an alternate. The other fields need exact-case
         * keys.
         */
        @SerializedName(alternate = "Icon", value = "Point")
        public PointBean Point;
        public StickBean Stick;
        public long Date;

        public static class StickBean {

            public float Low;
            public float High;
            public String Color;
            public int Width;
            public int Type;
        }

        public static class PointBean {
            public String Color;
        }

        public static class PartBean {
            public float High;
            public float Low;
            public String ColorUp;
            public String ColorDown;

        }

    }
}
