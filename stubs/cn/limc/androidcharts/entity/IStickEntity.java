// Stands in for the cn.limc.androidcharts chart library (not served): one bar of a stick chart.
package cn.limc.androidcharts.entity;

public interface IStickEntity {

    /** The bar's date as the data gives it (epoch seconds as text in this app). */
    String getDate();

    /** The top of the value range the bar covers. */
    float getHigh();

    /** The bottom of the value range the bar covers. */
    float getLow();
}
