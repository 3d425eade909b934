package com.syvenex.jrwx.model;

/**
 * One resource in a view-stats request: its kind (res_name) and id, sent as a JSON list.
 */
public class StatsObj {

    public String res_name;
    public long res_id;

    public StatsObj(String res_name, long res_id) {
        this.res_name = res_name;
        this.res_id = res_id;
    }
}
