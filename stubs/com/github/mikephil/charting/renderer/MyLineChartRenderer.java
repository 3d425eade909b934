// Stands in for MPAndroidChart (not served): the app's line renderer: puts a series' value texts over (position 0) or under (position 1) its points.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.MyLineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyLineChartRenderer extends LineChartRenderer {

    public MyLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected float valueBaseline(ILineDataSet set, float y, float radius, Paint.FontMetrics metrics) {
        if (set instanceof MyLineDataSet && ((MyLineDataSet) set).getValuePosition() == 1) {
            return y + radius + 2 * density - metrics.ascent;
        }
        return super.valueBaseline(set, y, radius, metrics);
    }
}
