// Stands in for MPAndroidChart (not served): the base chart view with its data, no-data text, legend, description, offsets, animation and marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws the no-data text while the data is empty. Otherwise it works out the content rectangle
 * (the view less the room for labels, the legend when it sits outside, and the extra offsets),
 * draws the chart into it, then the legend, the description and the marker of a tapped entry.
 */
public abstract class Chart<T> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    /**
     * The default no-data text here is "No data", while MPAndroidChart's Chart defaults to "No
     * chart data available." unless setNoDataText is called.
     */
    private String noDataText = "No data";
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    protected T data;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected MarkerView marker;
    protected Highlight highlight;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    /** A legend row: a colour square and its label. */
    protected static class LegendItem {

        final String label;
        final int color;

        LegendItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        animator = new ChartAnimator(animation -> postInvalidate());
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra room (dp) around the content, added to what the labels need. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** How much of its speed a flung chart keeps each frame (0 stops at once, below 1 slows down). */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animator.animateXY(durationMillisX, durationMillisY);
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** True while there is something to draw. */
    protected abstract boolean hasData();

    /** The legend's rows. */
    protected abstract List<LegendItem> legendItems();

    /** Widens offsets ({left, top, right, bottom}, px) by the room the chart's labels need. */
    protected void calcOffsets(float[] offsets) {
    }

    protected abstract void drawChart(Canvas canvas);

    /** The point (px) where the marker of the highlighted entry goes, or null. */
    protected float[] markerPosition() {
        return null;
    }

    /** The entry that is highlighted, or null. */
    protected Entry highlightedEntry() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            // The no-data text is always drawn gray in this stub, and there is no setter for its
            // colour. MPAndroidChart's Chart draws it in an orange-yellow by default and lets you
            // change it with setNoDataTextColor.
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] offsets = {0, 0, 0, 0};
        calcOffsets(offsets);
        List<LegendItem> items = legend.isEnabled() ? legendItems() : new ArrayList<LegendItem>();
        float[] legendSize = measureLegend(items);
        if (!items.isEmpty() && !legend.isDrawInsideEnabled()) {
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                    && legend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.CENTER) {
                int side = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? 0 : 2;
                offsets[side] += legendSize[0];
            } else if (legend.getVerticalAlignment() != Legend.LegendVerticalAlignment.CENTER) {
                int side = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? 1 : 3;
                offsets[side] += legendSize[1];
            }
        }
        viewPortHandler.restrainViewPort(offsets[0] + extraLeft * density, offsets[1] + extraTop * density,
                offsets[2] + extraRight * density, offsets[3] + extraBottom * density);
        drawChart(canvas);
        drawLegend(canvas, items, legendSize);
        drawDescription(canvas);
        if (marker != null && highlight != null) {
            float[] position = markerPosition();
            Entry entry = highlightedEntry();
            if (position != null && entry != null) {
                marker.refreshContent(entry, highlight);
                marker.draw(canvas, position[0], position[1]);
            }
        }
    }

    private float[] measureLegend(List<LegendItem> items) {
        if (items.isEmpty()) {
            return new float[]{0, 0};
        }
        textPaint.setTextSize(legend.getTextSize() * density);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float line = metrics.descent - metrics.ascent;
        float form = 8 * density;
        float gap = 6 * density;
        float width = 0;
        float height;
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            for (LegendItem item : items) {
                width = Math.max(width, form + gap / 2 + textPaint.measureText(item.label));
            }
            height = items.size() * (line + gap / 2);
        } else {
            float rowWidth = 0;
            int rows = 1;
            float maxWidth = getWidth() - 2 * legend.getXOffset() * density;
            for (LegendItem item : items) {
                float itemWidth = form + gap / 2 + textPaint.measureText(item.label) + gap;
                if (legend.isWordWrapEnabled() && rowWidth > 0 && rowWidth + itemWidth > maxWidth) {
                    rows++;
                    rowWidth = 0;
                }
                rowWidth += itemWidth;
                width = Math.max(width, rowWidth);
            }
            height = rows * (line + gap / 2);
        }
        return new float[]{width + legend.getXOffset() * density, height + legend.getYOffset() * density};
    }

    private void drawLegend(Canvas canvas, List<LegendItem> items, float[] size) {
        if (items.isEmpty()) {
            return;
        }
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float line = metrics.descent - metrics.ascent;
        float form = 8 * density;
        float gap = 6 * density;
        float width = size[0] - legend.getXOffset() * density;
        float height = size[1] - legend.getYOffset() * density;
        float left;
        switch (legend.getHorizontalAlignment()) {
            case LEFT:
                left = legend.getXOffset() * density;
                break;
            case RIGHT:
                left = getWidth() - width - legend.getXOffset() * density;
                break;
            default:
                left = (getWidth() - width) / 2;
                break;
        }
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = legend.getYOffset() * density;
                break;
            case BOTTOM:
                top = getHeight() - height - legend.getYOffset() * density;
                break;
            default:
                top = (getHeight() - height) / 2;
                break;
        }
        float x = left;
        float y = top;
        paint.setStyle(Paint.Style.FILL);
        for (LegendItem item : items) {
            float itemWidth = form + gap / 2 + textPaint.measureText(item.label);
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL
                    && legend.isWordWrapEnabled() && x > left && x + itemWidth > left + width + 1) {
                x = left;
                y += line + gap / 2;
            }
            paint.setColor(item.color);
            float formTop = y + (line - form) / 2;
            canvas.drawRect(x, formTop, x + form, formTop + form, paint);
            canvas.drawText(item.label, x + form + gap / 2, y - metrics.ascent, textPaint);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                y += line + gap / 2;
            } else {
                x += itemWidth + gap;
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText() == null || description.getText().isEmpty()) {
            return;
        }
        textPaint.setTextSize(description.getTextSize() * density);
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - description.getXOffset() * density,
                getHeight() - description.getYOffset() * density, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** The text drawn for an entry's value: the data set's formatter, or the value to two places. */
    protected String formatValue(IValueFormatter formatter, float value, Entry entry, int dataSetIndex) {
        if (formatter != null) {
            return formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        }
        return String.format(Locale.US, "%.2f", value);
    }
}
