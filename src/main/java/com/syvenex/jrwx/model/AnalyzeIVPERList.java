/*
 * Carries a cacheable list of name and scale pairs.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AnalyzeIVPERList extends BaseCacheObject{
    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 63
         * scale : 0.19999999999999973
         */

        public String name;
        /**
         * A float keeps about seven significant digits, so the sample's 0.19999999999999973 is
         * held as roughly 0.2.
         */
        public float scale;
    }
}
