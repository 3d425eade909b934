/*
 * Carries an institutional holder list together with a total count and a report date, all kept as
 * text.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BriefStockholderInstitutionalList extends BaseCacheObject {


    /**
     * count : 30
     * data : [{"name":"中国太平洋人寿保险股份有限公司-传统-普通保险产品","per":"2.68","change":"增加"},{"name":"华润深国投信托有限公司-华润信托·盛源170号单一资金信托","per":"1.89","change":"增加"},{"name":"中国人寿保险股份有限公司-传统-普通保险产品","per":"0.58","change":"增加"},{"name":"华安基金-保险资金","per":"0.12","change":"增加"},{"name":"香港中央结算有限公司","per":"0.12","change":"增加"},{"name":"香港中央结算有限公司","per":"0.08","change":"增加"},{"name":"基本养老保险基金二零八组合","per":"0.08","change":"增加"},{"name":"中国银行股份有限公司-国泰申银成长优选混合型证券投资基金","per":"0.07","change":"增加"},{"name":"中欧基金-农行-中欧基金-农银金州149号资产管理计划","per":"0.07","change":"增加"},{"name":"全国社保基金一一一组合","per":"0.07","change":"增加"}]
     * reportdate : 2017-06-30
     */

    public String count;
    public String reportdate;
    /**
     * count is the total, not the size of this list: the sample says 30 while data holds ten rows.
     * Two of those rows share the same name, so names are not unique keys.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 中国太平洋人寿保险股份有限公司-传统-普通保险产品
         * per : 2.68
         * change : 增加
         */

        public String name;
        public String per;
        public String change;
    }
}
