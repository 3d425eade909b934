package com.syvenex.jrwx.model;

/**
 * The ex-rights events (分红、送转) of a stock, one entry per ex-date, shown on the K-line chart.
 */
public class FuquanObject {

    public static class DataEntity {
        /**
         * The ex-date as yyyyMMdd.
         */
        public String date;
        /**
         * What happened on that date, as the server words it.
         */
        public String text;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
