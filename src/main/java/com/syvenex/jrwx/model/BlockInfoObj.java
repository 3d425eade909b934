/*
 * Holds one block quote as flat fields: prices as floats, rise and down as counts, and amount and
 * vol as text.
 */
package com.syvenex.jrwx.model;

public class BlockInfoObj {

    public String code;
    public String name;
    public float close;
    public float preclose;
    public int rise;
    public int down;
    public String status;
    public String time;
    public String amount;
    public String vol;
}
