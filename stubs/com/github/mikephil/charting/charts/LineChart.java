// Stands in for MPAndroidChart (not served): a chart of line series, drawn by its renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    private DataRenderer renderer;

    public LineChart(Context context) {
        super(context);
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
    }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                items.add(new LegendItem(set.getLabel(), set.getColor()));
            }
        }
        return items;
    }

    @Override
    protected float dataXMin() {
        return data.getXMin();
    }

    @Override
    protected float dataXMax() {
        return data.getXMax();
    }

    @Override
    protected void includeY(float[] range, YAxis.AxisDependency axis, float from, float to) {
        for (ILineDataSet set : data.getDataSets()) {
            includeEntries(range, set, axis, from, to);
        }
    }

    @Override
    protected boolean hasBars() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Here the values follow the data at once, with no extras step. MPAndroidChart's line
        // chart draws limit lines, the renderer's extras and the highlight before the values.
        renderer.drawData(canvas);
        renderer.drawValues(canvas);
    }
}
