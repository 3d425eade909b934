// Stands in for the cn.limc.androidcharts chart library (not served): the buy and sell texts marked at one candle.
package cn.limc.androidcharts.entity;

public class CDTDEntity {

    public String Timestamp;
    public int bColor;
    public String bValue;
    public int sColor;
    public String sValue;
}
