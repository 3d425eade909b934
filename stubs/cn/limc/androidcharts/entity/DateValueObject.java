// Stands in for the cn.limc.androidcharts chart library (not served): a point that carries its value as text and its own colour.
package cn.limc.androidcharts.entity;

public class DateValueObject {

    private String date;
    private String value;
    private int color;
    private boolean up;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
