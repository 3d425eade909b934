package com.syvenex.jrwx.model;

import java.util.List;

public class MessageStockList {

    /**
     * refresh : false
     * list : [{"type":1,"id":20,"content":"string","uid":35,"title":"b阿斯顿发大水1471356616","created_at":"string","group_id":1,"lastest_price":20.8}]
     */

    public boolean refresh;
    public List<ListBean> list;

    /**
     * The sample's type key has no field here, so Gson drops it.
     */
    public static class ListBean {
        /**
         * type : 1
         * id : 20
         * content : string
         * uid : 35
         * title : b阿斯顿发大水1471356616
         * created_at : string
         * group_id : 1
         * lastest_price : 20.8
         */

        public int group_id;//自选股板块id
        public long uid;
        /**
         * The key is spelled lastest_price; renaming the field breaks the mapping.
         */
        public double lastest_price;//自选股票最新成交价
        public String content;
        public String title;
        public String created_at;
        public long id;
    }
}
