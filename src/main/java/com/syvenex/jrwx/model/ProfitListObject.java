/*
 * Profit series: each entry has a date string and float profit and kline values.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class ProfitListObject {


    public List<ListEntity> list;

    public static class ListEntity {
        /**
         * date : 2001/01/01
         * profit : 1.00
         * kline : 1480
         */

        public String date;
        public float profit;
        public float kline;

    }
}
