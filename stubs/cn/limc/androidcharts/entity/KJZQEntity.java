// Stands in for the cn.limc.androidcharts chart library (not served): two icons with their texts at one date.
package cn.limc.androidcharts.entity;

public class KJZQEntity implements IStickEntity {

    private int icon1;
    private String value1;
    private int icon2;
    private String value2;
    private String date;

    public KJZQEntity(int icon1, String value1, int icon2, String value2, String date) {
        this.icon1 = icon1;
        this.value1 = value1;
        this.icon2 = icon2;
        this.value2 = value2;
        this.date = date;
    }

    public int getIcon1() {
        return icon1;
    }

    public String getValue1() {
        return value1;
    }

    public int getIcon2() {
        return icon2;
    }

    public String getValue2() {
        return value2;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public float getHigh() {
        return 0f;
    }

    @Override
    public float getLow() {
        return 0f;
    }
}
