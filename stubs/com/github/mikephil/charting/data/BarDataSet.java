// Stands in for MPAndroidChart (not served): a series drawn as bars, with their border and shadow.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float barBorderWidth;
    private int barBorderColor = Color.BLACK;
    private int barShadowColor = Color.rgb(225, 225, 225);

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    /** The width in dp; 0 draws no border. */
    public void setBarBorderWidth(float barBorderWidth) {
        this.barBorderWidth = barBorderWidth;
    }

    public int getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderColor(int barBorderColor) {
        this.barBorderColor = barBorderColor;
    }

    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(int barShadowColor) {
        this.barShadowColor = barShadowColor;
    }
}
