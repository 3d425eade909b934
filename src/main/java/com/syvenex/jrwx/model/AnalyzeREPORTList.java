/*
 * Carries a cacheable list of report entries, each with title, date, point and resource as plain
 * strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class AnalyzeREPORTList extends BaseCacheObject{
    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public String date;
        public String point;
        public String resource;
    }
}
