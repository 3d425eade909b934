/*
 * Holds discount entries; inside this class an expression such as List.size() names the field, not
 * java.util.List.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class SkuDiscountObject {
    public List<ListEntity> List;

    public static class ListEntity {
        public String Title;
        public int Type;
        public int Value;
        public int Sort;
    }
}
