// Stands in for the cn.limc.androidcharts chart library (not served): up to three coloured flags at one date.
package cn.limc.androidcharts.entity;

public class YylmEntity {

    public String time;
    /** A colour of 0 leaves its flag out. */
    public int color1;
    public int color2;
    public int color3;
    public boolean isyylm;
}
