/*
 * Holds concept and industry lists, both of ConceptBean, with a refresh flag; incrate is a double
 * while ranking, income and avg are strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StockRelateTopObject {

    public boolean refresh;
    public List<ConceptBean> concept;
    public List<ConceptBean> industry;

    public static class ConceptBean {

        public String code;
        public String name;
        public String ranking;
        public String income;
        public String avg;
        public double incrate;
    }
}
