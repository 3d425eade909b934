/*
 * Holds five text entries from an init response and, unlike most siblings, carries no cache
 * version or refresh flag.
 */
package com.syvenex.jrwx.model;

public class AppInitVerisonObject {

    public String agreenmen;
    public String notice;
    public String adimgs;
    public String skulist;
    public String teacher;
}
