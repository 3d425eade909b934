/*
 * Carries a summary plus a list of value and year pairs, both kept as strings, on top of the
 * inherited cache version and refresh flag.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AnayzeRESFObject extends BaseCacheObject {

    public String summary;

    public List<DataBean> data;

    public static class DataBean {
        /**
         * value : 17.43
         * year : 2017
         */

        public String value;
        public String year;
    }
}
