package com.syvenex.jrwx.model;

import java.util.List;

public class MessageTradeList {

    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 0
         * table_id : 0
         * table_name : string
         * stock_code : string
         * stock_name : string
         * uid : 0
         * strategy_id : 0
         * strategy_name : string
         * title : string
         * content : string
         * created_at : string
         */

        public long id;
        /**
         * Each id here is a long paired with a name string, for both table and strategy.
         */
        public long table_id;
        public String table_name;
        public String stock_code;
        public String stock_name;
        public long uid;
        public long strategy_id;
        public String strategy_name;
        public String title;
        public String content;
        public String created_at;
    }
}
