/*
 * Holds one stock row with long prices and rates and a checked flag; being Serializable without a
 * serialVersionUID, any field change alters its computed id.
 */
package com.syvenex.jrwx.model;

import java.io.Serializable;

public class StockObj implements Serializable{

    public String status;
    public String code;
    public String name;
    public long incrate;
    public long inc;
    public long turnrate;
    public int hot;
    public long open;
    public long close;
    public long high;
    public long low;
    public long preclose;
    public long time;
    public long vol;
    public long amount;
    public boolean checked;
}
