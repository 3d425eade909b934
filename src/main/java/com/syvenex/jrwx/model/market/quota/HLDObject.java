/*
 * High and low floats, an int color and a string timestamp.
 */
package com.syvenex.jrwx.model.market.quota;

public class HLDObject {
    public float High;
    public float Low;
    public int Color;
    public String Timestamp;
}
