/*
 * List of title and date string pairs. It is null until assigned.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class TradeStopdateCptList {
    public List<ListBean> list;

    public static class ListBean {
        public String title;
        public String date;
    }
}
