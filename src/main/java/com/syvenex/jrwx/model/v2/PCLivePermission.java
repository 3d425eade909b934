/*
 * Holds the has_permission flag for one teacher_id and sku_id pair.
 */
package com.syvenex.jrwx.model.v2;

public class PCLivePermission {

    public long teacher_id;
    public long sku_id;
    public boolean has_permission;
}
