// Stands in for MPAndroidChart (not served): a set of ready-made colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(170, 220, 150), Color.rgb(250, 225, 130), Color.rgb(245, 180, 130),
            Color.rgb(140, 200, 235), Color.rgb(230, 150, 170)
    };
}
