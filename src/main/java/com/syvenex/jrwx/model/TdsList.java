/*
 * Flat holder of public fields; every field is a String except XG and SG, which are floats.
 */
package com.syvenex.jrwx.model;

public class TdsList
{
    public String Timestamp;
    public String BiaoQing;
    public String Number;
    public String NoColor;
    public String NoPositon;
    public String PY;
    public String BL;
    public float XG;
    public float SG;
    public String PYColor;
    public String BLColor;
    public String XGColor;
    public String SGColor;
}
