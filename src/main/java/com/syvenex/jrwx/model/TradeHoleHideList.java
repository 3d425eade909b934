/*
 * A Refresh flag and a list of rows with fld_ ids, a stock code and name, holds, double costs and
 * condition values.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeHoleHideList {

    public boolean Refresh;
    /**
     * A field may share the name List with its type because Java keeps type names and variable
     * names apart.
     */
    public List<ListBean> List;

    public static class ListBean {
        public boolean fld_deleted;
        public long fld_strategyid;
        public long fld_userid;
        public long fld_groupid;
        public String fld_stockcode;
        public long fld_enterid;
        public long fld_hold;
        public double fld_cost;
        public String fld_stockname;
        public long fld_entertime;
        public String fld_timestamp;
        public double fld_conditionprice;
        public long fld_conditiontime;
        public long fld_conditionid;
        public double fld_costbase;
        public long fld_holdbase;
        public long fld_splitdate;

    }
}
