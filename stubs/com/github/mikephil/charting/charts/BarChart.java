// Stands in for MPAndroidChart (not served): a chart of bar series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    /** True draws a full-height shadow behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBarEnabled;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /**
     * Unlabelled sets get no legend item here; MPAndroidChart still shows their colours.
     */
    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                items.add(new LegendItem(set.getLabel(), set.getColor()));
            }
        }
        return items;
    }

    /**
     * The x range always gets half a bar of padding on each side here. MPAndroidChart's BarChart
     * adds it only with setFitBars(true), which is off by default.
     */
    @Override
    protected float dataXMin() {
        return barXSpan(data)[0];
    }

    @Override
    protected float dataXMax() {
        return barXSpan(data)[1];
    }

    @Override
    protected void includeY(float[] range, YAxis.AxisDependency axis, float from, float to) {
        for (BarDataSet set : data.getDataSets()) {
            includeEntries(range, set, axis, from, to);
        }
    }

    @Override
    protected boolean hasBars() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawBars(canvas, data, drawBarShadow);
        drawBarValues(canvas, data);
    }
}
