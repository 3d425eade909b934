/*
 * Carries a map from string keys to ranking records. Each record holds buy and sell totals,
 * several summary text fields, and lists of the top buying and selling departments with their
 * amounts.
 */
package com.syvenex.jrwx.model;

import java.util.List;
import java.util.Map;

public class BriefingWinnersList extends BaseCacheObject{

    /**
     * buy_departments : [{"account":"1034965403.89","name":"机构专用"},{"account":"371512366.93","name":"中银国际证券有限责任公司上海浦东新区福山路证券营业部"},{"account":"258131047.00","name":"中银国际证券有限责任公司上海浦东南路证券营业部"},{"account":"199420954.54","name":"中国国际金融有限公司苏州太平南路证券营业部"},{"account":"166726270.99","name":"招商证券股份有限公司上海陆家嘴二号桥证券营业部"}]
     * sell_departments : [{"account":"746365443.21","name":"机构专用"},{"account":"450648536.66","name":"中银国际证券有限责任公司上海浦东新区福山路证券营业部"},{"account":"327519512.52","name":"中银国际证券有限责任公司上海浦东南路证券营业部"},{"account":"246524687.06","name":"机构专用"},{"account":"116619127.18","name":"中国国际金融股份有限公司上海世纪大道证券营业部"}]
     * buy_total : 2844855367.29
     * sell_total : 2168779298.61
     * val : 5924085339
     * date : 2017-08-09
     * total : 922663501.45
     * reason : 日收盘价格涨幅达到7%
     * scope : 本年内第16次
     * change : 0.1
     * close : 79.26
     */

    public Map<String, DataBean> data;

    /**
     * The sell and buy department types have the same two fields but are separate classes, so a
     * list of one cannot stand in for a list of the other.
     */
    public static class SellDepartmentsBean {
        public String account;
        public String name;
    }

    public static class BuyDepartmentsBean {
        public String account;
        public String name;
    }

    public static class DataBean {
        /**
         * These totals are doubles while the other figures stay text; a double keeps about 15
         * significant digits, enough for 2844855367.29.
         */
        public double buy_total;
        public double sell_total;
        public String val;
        public String date;
        public String total;
        public String reason;
        public String scope;
        public String change;
        public String close;
        public List<BuyDepartmentsBean> buy_departments;
        public List<SellDepartmentsBean> sell_departments;
    }
}
