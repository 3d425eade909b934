// Stands in for the cn.limc.androidcharts chart library (not served): one point of a line (value at a date).
package cn.limc.androidcharts.entity;

public class DateValueEntity {

    private float value;
    private String date;
    /** A hidden point keeps its place in the line (and the line's index alignment) but is not drawn. */
    private boolean display = true;

    public DateValueEntity(float value, String date) {
        this.value = value;
        this.date = date;
    }

    public DateValueEntity(float value, String date, boolean display) {
        this(value, date);
        this.display = display;
    }

    public float getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }

    public boolean isDisplay() {
        return display;
    }
}
