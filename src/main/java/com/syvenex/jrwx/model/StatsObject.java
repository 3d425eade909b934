/*
 * Holds per-resource ups, downs and views counts with is_like and is_tread flags, which are false
 * when absent.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class StatsObject {

    public List<ListEntity> list;

    public static class ListEntity {

        public long id;
        public long res_id;
        public String res_name;
        public long downs;
        public long ups;
        public long views;
        public boolean is_like;
        public boolean is_tread;
    }
}
