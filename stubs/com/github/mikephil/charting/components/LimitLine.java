// Stands in for MPAndroidChart (not served): a horizontal line drawn at a value of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    private final float limit;
    private int lineColor = Color.RED;
    private float lineWidth = 1f;
    private float[] dash;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Dashes of lineLength dp with spaceLength dp between, starting phase dp in. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** {lineLength, spaceLength, phase} in dp, or null for a solid line. */
    public float[] getDash() {
        return dash;
    }
}
