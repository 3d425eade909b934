/*
 * Groups a list of ProductInfo entries with a map from Long keys to lists of Discount.
 */
package com.syvenex.jrwx.model.v2;

import java.util.List;
import java.util.Map;

/**
 * sku和product的合集
 */
public class SkuProductInfo {
    public List<ProductInfo> sku_list;
    public Map<Long, List<Discount>> discount;


    /**
     * ProductInfo and Discount are non-static inner classes, so creating one needs an enclosing
     * SkuProductInfo instance, for example outer.new ProductInfo().
     */
    public class ProductInfo {

        public long id;
        public long product_id;
        public long product_category;
        public String title;
        public String product_title;
        public String created_at;
        public String updated_at;
        /**
         * Prices are floats, so a value such as 0.1 is stored only approximately and exact
         * equality checks can fail.
         */
        public float current_price;
        public float origin_price;
        public int unit;
        public int value;
    }

    public class Discount {
        public String Title;
        public int Value;
        public int Type;
        public int Sort;
    }

}
