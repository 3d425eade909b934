// Stands in for MPAndroidChart (not served): what every chart part (axis, legend, description) shares: on/off, text size and colour, offsets.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private float xOffset = 5f;
    private float yOffset = 5f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    /** The size in dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getXOffset() {
        return xOffset;
    }

    /** The gap (dp) between the part and what it labels, across. */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    /** The gap (dp) between the part and what it labels, down. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
