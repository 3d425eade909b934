/*
 * Holds a page of related stocks with a count and a refresh flag; each DataBean has the same six
 * fields as StockRelateTopObject.ConceptBean.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StockRealteMoreObject {

    public boolean refresh;
    public int count;
    public List<DataBean> data;

    public static class DataBean {

        public String code;
        public String name;
        public String ranking;
        public String income;
        public String avg;
        public double incrate;
    }
}
