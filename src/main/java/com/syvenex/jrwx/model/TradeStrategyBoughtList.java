/*
 * List of fld_ records whose sharpe, drop, open and profit values are all ints, so none of them
 * can hold a fraction. The name, timestamp, performshow, content and memo fields are strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeStrategyBoughtList {

    public List<Entity> list;

    public static class Entity {
        public int fld_id;
        public String fld_name;
        public int fld_sharpe;
        public int fld_maxdroprate;
        public int fld_opened;
        public int fld_maxprofitrate;
        public int fld_profitrate;
        public int fld_profitratesum;
        public int fld_deleted;
        public String fld_timestamp;
        public String fld_performshow;
        public String fld_content;
        public String fld_memo;
    }
}
