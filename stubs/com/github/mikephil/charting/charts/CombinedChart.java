// Stands in for MPAndroidChart (not served): a chart of bars and lines on one x axis, drawn in a set order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider {

    /** The kinds of data, in the order they are drawn (the first ends up underneath). */
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;
    private final LineChartRenderer lineRenderer = new LineChartRenderer(this, animator, viewPortHandler);

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            drawOrder = order;
        }
    }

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
    public LineData getLineData() {
        return data == null ? null : data.getLineData();
    }

    public BarData getBarData() {
        return data == null ? null : data.getBarData();
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        if (getBarData() != null) {
            for (BarDataSet set : getBarData().getDataSets()) {
                if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                    items.add(new LegendItem(set.getLabel(), set.getColor()));
                }
            }
        }
        if (getLineData() != null) {
            for (ILineDataSet set : getLineData().getDataSets()) {
                if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                    items.add(new LegendItem(set.getLabel(), set.getColor()));
                }
            }
        }
        return items;
    }

    @Override
    protected float dataXMin() {
        float bar = barXSpan(getBarData())[0];
        float line = getLineData() == null ? Float.NaN : getLineData().getXMin();
        return Float.isNaN(bar) ? line : Float.isNaN(line) ? bar : Math.min(bar, line);
    }

    @Override
    protected float dataXMax() {
        float bar = barXSpan(getBarData())[1];
        float line = getLineData() == null ? Float.NaN : getLineData().getXMax();
        return Float.isNaN(bar) ? line : Float.isNaN(line) ? bar : Math.max(bar, line);
    }

    @Override
    protected void includeY(float[] range, YAxis.AxisDependency axis, float from, float to) {
        if (getBarData() != null) {
            for (BarDataSet set : getBarData().getDataSets()) {
                includeEntries(range, set, axis, from, to);
            }
        }
        if (getLineData() != null) {
            for (ILineDataSet set : getLineData().getDataSets()) {
                includeEntries(range, set, axis, from, to);
            }
        }
    }

    @Override
    protected boolean hasBars() {
        return getBarData() != null && getBarData().getEntryCount() > 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Only BAR and LINE entries in the order draw anything in this stub. MPAndroidChart's
        // CombinedChart also draws bubble, candle and scatter data at their places in the order.
        // As there, every shape is drawn before any value, so a later layer never covers an
        // earlier layer's values.
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) {
                drawBars(canvas, getBarData(), drawBarShadow);
            } else if (order == DrawOrder.LINE) {
                lineRenderer.drawData(canvas);
            }
        }
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) {
                drawBarValues(canvas, getBarData());
            } else if (order == DrawOrder.LINE) {
                lineRenderer.drawValues(canvas);
            }
        }
    }
}
