package com.syvenex.jrwx.model;

public class LikeObject {

    /**
     * is_like : true
     * res_id : 0
     * res_name : string
     * uid : 0
     * count : 0
     */

    public boolean is_like;
    /**
     * res_id and res_name mirror the two fields of LikeSubObject.
     */
    public long res_id;
    public String res_name;
    public long uid;
    public long count;

}
