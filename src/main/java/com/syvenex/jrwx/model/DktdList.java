/*
 * Gson target for a response with an int code and a list of entries, each holding a long Date and
 * nested Stick, Point and Part objects whose capitalised field names serve as their JSON keys.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DktdList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        public long Date;
        public StickBean Stick;
        /**
         * Point also reads from the key Icon.
         */
        @SerializedName(value = "Point",alternate = "Icon")
        public PointBean Point;
        public PartBean Part;

        public static class StickBean
        {
            public int Width;
            public int Type;
            public String Color;
            public float High;
            public float Low;
        }

        public static class PointBean
        {
            public String Color;
        }

        public static class PartBean
        {
            public String ColorUp;
            public String ColorDown;
            public float High;
            public float Low;
        }
    }
}
