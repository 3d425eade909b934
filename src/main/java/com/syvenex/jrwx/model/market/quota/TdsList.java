/*
 * Flat holder of two floats, SG and XG, with everything else as strings, including a color string
 * for each of SG, XG, PY and BL.
 */
package com.syvenex.jrwx.model.market.quota;

public class TdsList {

    public float SG;
    public float XG;
    public String PY;
    public String BL;
    public String SGColor;
    public String XGColor;
    public String PYColor;
    public String BLColor;
    public String Timestamp;
    public String BiaoQing;
    public String Number;
    public String NoPositon;
    public String NoColor;
}
