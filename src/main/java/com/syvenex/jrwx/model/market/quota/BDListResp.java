/*
 * Gson-mapped response that bundles four nested results and a timestamp. Each top-level field is
 * read from its lowercase key or its capitalized alternate, so either casing in the JSON fills it.
 * The nested classes carry no annotations, so their keys must match the field names exactly, case
 * included.
 */
package com.syvenex.jrwx.model.market.quota;

import com.google.gson.annotations.SerializedName;

public class BDListResp {
    @SerializedName(alternate = "JZ",value = "jz")
    public NinePointObject jz;
    @SerializedName(alternate = "BD",value = "bd")
    public BdczResp bd;
    @SerializedName(alternate = "CDTD",value = "cdtd")
    public CdtdResp cdtd;
    @SerializedName(alternate = "CW",value = "cw")
    public CWKZResp cw;
    @SerializedName(alternate = "Timestamp",value = "timestamp")
    public String timestamp;

    /**
     * Six color and value string pairs plus ZX, all kept as raw strings with no parsing.
     */
    public static class BdczResp {
        public String DqzdColor;
        public String DqzdValue;

        public String DqxdColor;
        public String DqxdValue;

        public String CqxdColor;
        public String CqxdValue;

        public String CqzdColor;
        public String CqzdValue;

        public String DqssColor;
        public String DqssValue;

        public String CqssColor;
        public String CqssValue;

        public String ZX;

    }


    public static class CdtdResp {
        public String BIconColor;//B的图标颜色
        public String SIconColor;//S的图标颜色
        public String BIconValue;
        public String SIconValue;

    }

    public static class CWKZResp {
        public String Value;
    }
}
