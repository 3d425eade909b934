/*
 * Carries a cacheable list of top holders, each with a name, a share in per and a textual change,
 * all as strings.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class BriefStockholderBigTenList extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 中国人寿保险(集团)公司-传统-普通保险产品
         * per : 2.08
         * change : 增加
         */

        public String name;
        public String per;
        public String change;
    }
}
