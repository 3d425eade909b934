/*
 * Plain holder of three float values with a timestamp kept as a string.
 */
package com.syvenex.jrwx.model.market.quota;

public class BandObject {
    public float B1;
    public float B2;
    public float B3;
    public String Timestamp;
}
