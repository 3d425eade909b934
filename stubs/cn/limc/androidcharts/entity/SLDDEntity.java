// Stands in for the cn.limc.androidcharts chart library (not served): one bar of the red/green stick chart with its F, K and W values.
package cn.limc.androidcharts.entity;

public class SLDDEntity implements IStickEntity {

    private float redValue;
    private float greenValue;
    private float f;
    private float k;
    private float w;
    private String date;

    public SLDDEntity(float redValue, float greenValue, float f, float k, float w, String date) {
        this.redValue = redValue;
        this.greenValue = greenValue;
        this.f = f;
        this.k = k;
        this.w = w;
        this.date = date;
    }

    public float getRedValue() {
        return redValue;
    }

    public float getGreenValue() {
        return greenValue;
    }

    public float getF() {
        return f;
    }

    public float getK() {
        return k;
    }

    public float getW() {
        return w;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public float getHigh() {
        return Math.max(Math.max(Math.max(redValue, greenValue), Math.max(k, w)), 0f);
    }

    @Override
    public float getLow() {
        return Math.min(Math.min(Math.min(redValue, greenValue), Math.min(k, w)), 0f);
    }
}
