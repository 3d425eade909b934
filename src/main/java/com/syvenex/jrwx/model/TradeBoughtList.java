/*
 * List of bought entries with fld_ ids, date strings, an is_Bought flag and a titleName.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeBoughtList extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
        public long fld_strategyid;
        public long fld_userid;
        public long fld_groupid;
        public String fld_enddate;
        public long fld_deleted;
        public String fld_timestamp;
        public boolean is_Bought;
        public String titleName;
        /**
         * skuList reuses TradeListObject.SkuListEntity, so sku entries from a trade list fit here
         * unchanged.
         */
        public List<TradeListObject.SkuListEntity> skuList;
    }
}
