// Stands in for MPAndroidChart (not served): the line and bar data of a combined chart.
package com.github.mikephil.charting.data;

/**
 * MPAndroidChart's CombinedData is a ChartData and holds more chart kinds; this holds only line
 * and bar data.
 */
public class CombinedData {

    private LineData lineData;
    private BarData barData;

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public void setData(BarData barData) {
        this.barData = barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public int getEntryCount() {
        return (lineData == null ? 0 : lineData.getEntryCount()) + (barData == null ? 0 : barData.getEntryCount());
    }

    public float getXMin() {
        return ChartData.least(lineData == null ? Float.NaN : lineData.getXMin(), barData == null ? Float.NaN : barData.getXMin());
    }

    public float getXMax() {
        return ChartData.most(lineData == null ? Float.NaN : lineData.getXMax(), barData == null ? Float.NaN : barData.getXMax());
    }
}
