// Stands in for the cn.limc.androidcharts chart library (not served): one candle (open, high, low, close, volume).
package cn.limc.androidcharts.entity;

public class OHLCEntity implements IStickEntity, IHasVol {

    private float open;
    private float high;
    private float low;
    private float close;
    private String date;
    private double vol;

    public OHLCEntity(float open, float high, float low, float close, String date, double vol) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.date = date;
        this.vol = vol;
    }

    public OHLCEntity(float open, float high, float low, float close, String date, long vol) {
        this(open, high, low, close, date, (double) vol);
    }

    public float getOpen() {
        return open;
    }

    @Override
    public float getHigh() {
        return high;
    }

    @Override
    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public double getVol() {
        return vol;
    }
}
