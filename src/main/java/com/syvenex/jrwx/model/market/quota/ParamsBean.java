/*
 * Maps integer keys to entries of three strings, A, B and C.
 */
package com.syvenex.jrwx.model.market.quota;

import java.util.Map;

public class ParamsBean {
    public Map<Integer, DataBean> data;

    public static class DataBean {
        public String A;
        public String B;
        public String C;
    }
}
