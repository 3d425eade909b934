/*
 * Response with a status code and a list of dated entries, each holding three ints.
 */
package com.syvenex.jrwx.model.market.quota;

import java.util.List;

public class YylmList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        public String Date;
        public int SH;
        public int EH;
        public int YH;
    }
}
