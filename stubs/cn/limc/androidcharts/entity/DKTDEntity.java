// Stands in for the cn.limc.androidcharts chart library (not served): a band bar, its rails and an arrow at one candle.
package cn.limc.androidcharts.entity;

public class DKTDEntity {

    public String date;
    /** A band bar from low to high; a high of 0 leaves it out. */
    public float high;
    public float low;
    public int stickColor;
    /** The upper rail at highP in upColor and the lower rail at lowP in downColor; 0 leaves a rail out. */
    public float highP;
    public float lowP;
    public int upColor;
    public int downColor;
    /** 0 no arrow, 1 a falling arrow over the candle, 2 a rising arrow under it. */
    public int arrowType;
}
