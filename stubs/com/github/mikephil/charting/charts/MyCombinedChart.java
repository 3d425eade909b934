// Stands in for MPAndroidChart (not served): the app's combined chart, whose Bar3DData bars are drawn with depth.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class MyCombinedChart extends CombinedChart {

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
