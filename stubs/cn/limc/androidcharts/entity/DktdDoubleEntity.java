// Stands in for the cn.limc.androidcharts chart library (not served): the upper and lower band entries at one candle and its flag text.
package cn.limc.androidcharts.entity;

public class DktdDoubleEntity {

    public DKTDEntity up;
    public DKTDEntity down;
    public String flag;
}
