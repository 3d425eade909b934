/*
 * Three-level catalogue. Each ListEntity is a goods item with a products_list, each product has
 * strategy ids and a sku_list, and each SkuListEntity carries a title, a value and a string price.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeListObject extends BaseCacheObject {

    public List<ListEntity> list;

    public static class ListEntity {
        public long goods_id;
        public String goods_title;
        public String cover;

        public List<ProductsListEntity> products_list;
        public String intro;
        public boolean isBuy;
        public int sortHot;

    }

    public static class ProductsListEntity {
        public long products_id;
        public String products_title;
        public List<SkuListEntity> sku_list;
        public long strategy_id;

        public long strategy_uid;
        public long strategy_gid;
    }

    public static class SkuListEntity {
        public long sku_id;
        public String sku_title;
        public long value;
        /**
         * price is a String while value is a long, so any arithmetic on price needs a parse first.
         */
        public String price;

        public boolean isCheck;
        public int unit;

    }


}
