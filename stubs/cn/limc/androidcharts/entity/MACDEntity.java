// Stands in for the cn.limc.androidcharts chart library (not served): one MACD bar with its DIF and DEA values.
package cn.limc.androidcharts.entity;

public class MACDEntity implements IStickEntity {

    private float dea;
    private float diff;
    private float macd;
    private String date;

    public MACDEntity(float dea, float diff, float macd, String date) {
        this.dea = dea;
        this.diff = diff;
        this.macd = macd;
        this.date = date;
    }

    public float getDea() {
        return dea;
    }

    public float getDiff() {
        return diff;
    }

    public float getMacd() {
        return macd;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public float getHigh() {
        return Math.max(Math.max(dea, diff), Math.max(macd, 0f));
    }

    @Override
    public float getLow() {
        return Math.min(Math.min(dea, diff), Math.min(macd, 0f));
    }
}
