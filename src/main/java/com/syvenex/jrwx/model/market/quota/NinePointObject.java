/*
 * Holds both Position and Positon as separate fields, each filled from its own key.
 */
package com.syvenex.jrwx.model.market.quota;

public class NinePointObject {
    public int UD;
    public int Number;
    public String Position;
    public String Color;
    public String Timestamp;
    public String Positon;
    public int PointStatus;
}
