// Stands in for the cn.limc.androidcharts chart library (not served): one bar whose colour comes by name from the data.
package cn.limc.androidcharts.entity;

public class SJZQEntiry implements IStickEntity {

    private float value;
    /** A colour name such as "red" or "green". */
    private String color;
    private String date;

    public SJZQEntiry(float value, String color, String date) {
        this.value = value;
        this.color = color;
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public float getHigh() {
        return Math.max(value, 0f);
    }

    @Override
    public float getLow() {
        return Math.min(value, 0f);
    }
}
