/*
 * An int code and a list of entries, each with a String Date and ints SH, EH and YH.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class YylmList
{
    public int code;
    public List<DataBean> data;

    public static class DataBean
    {
        public String Date;
        public int SH;
        public int EH;
        public int YH;
    }
}
