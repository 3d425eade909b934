/*
 * Identifies a resource by its id and its name.
 */
package com.syvenex.jrwx.model;

public class LikeSubObject {
    /**
     * res_id : 0
     * res_name : string
     */

    public long res_id;
    public String res_name;
}
