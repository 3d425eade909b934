/*
 * One float value with its timestamp kept as a string.
 */
package com.syvenex.jrwx.model.market.quota;

public class MaBean {
    public float Val;
    public String Timestamp;
}
