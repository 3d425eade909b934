// Stands in for the cn.limc.androidcharts chart library (not served): turns an axis value (a date or a number, as text) into its title.
package cn.limc.androidcharts.common;

public interface StringFormatter {

    String format(String value);
}
