// Stands in for MPAndroidChart (not served): the app's bar chart whose Bar3DData bars are drawn with depth.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class Bar3DChart extends BarChart {

    public Bar3DChart(Context context) {
        super(context);
    }

    public Bar3DChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bar3DChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
