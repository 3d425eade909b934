/*
 * Bought entries with plain ids and a long endTime instead of TradeBoughtList's string end date.
 * Its skuList uses the same TradeListObject.SkuListEntity type.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeBoughtListV2 extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
        public long id;
        public long uid;
        public long product_id;
        public long strategy_id;
        public long endTime;
        public String created;
        public String updated;
        public long goods_id;
        public long group_id;
        public boolean is_Bought;
        public String titleName;
        public List<TradeListObject.SkuListEntity> skuList;
    }

}
