// Stands in for MPAndroidChart (not served): the base of charts on an x axis and two value axes, with the visible x window, scrolling and zooming, and bar drawing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Bar3DData;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * The x axis spans the data (bars add half a bar on each side) unless the axis is given its own
 * minimum or maximum. At most visibleXRangeMaximum x units show at a time; dragging scrolls the
 * rest in and a pinch (when scaling is on) zooms down to visibleXRangeMinimum. Each value axis
 * fits its series (those visible only, with auto scale), keeps zero in view under bars and leaves
 * a tenth of its span free over the highest value.
 */
public abstract class BarLineChartBase<T> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private boolean drawGridBackground;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean scaleYEnabled = true;
    private boolean autoScaleMinMaxEnabled;
    private boolean highlightPerDragEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum;
    private float lowestVisibleX = Float.NaN;
    private float zoomedRange = Float.NaN;

    protected float xMin;
    protected float xMax;
    protected float visibleLow;
    protected float visibleRange;
    protected final float[] leftRange = new float[2];
    protected final float[] rightRange = new float[2];

    private final int touchSlop;
    private float lastX;
    private float downX;
    private boolean dragging;
    private float pinchStartDistance;
    private float pinchStartRange;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** True fills the content rectangle grey behind the data. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** True lets a pinch zoom the x axis. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** True lets one pinch zoom both axes; the value axes here always fit their data, so it only allows the x zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    /** The value axes always fit their data; false keeps them from being zoomed. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /** True fits the value axes to the entries in view rather than to all of them. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }

    /**
     * This is only stored, and nothing is ever highlighted here. In MPAndroidChart, a drag that
     * cannot pan highlights the value under the finger when this is on.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        zoomedRange = Float.NaN;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        zoomedRange = Float.NaN;
        invalidate();
    }

    /** Scrolls so that the left edge of the content shows x (as far as the data allows). */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    public float getLowestVisibleX() {
        return visibleLow;
    }

    /** The smallest x of the series, half a bar less for bar series; NaN without data. */
    protected abstract float dataXMin();

    protected abstract float dataXMax();

    /** Widens range ({min, max}) by the values of the series on axis whose x lies in [from, to]. */
    protected abstract void includeY(float[] range, YAxis.AxisDependency axis, float from, float to);

    /** True when bars are drawn, so zero stays in view. */
    protected abstract boolean hasBars();

    protected abstract void drawData(Canvas canvas);

    protected static void includeEntries(float[] range, IDataSet<? extends Entry> set, YAxis.AxisDependency axis, float from, float to) {
        if (set == null || set.getAxisDependency() != axis) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (entry.getX() < from || entry.getX() > to) {
                continue;
            }
            range[0] = Float.isNaN(range[0]) ? entry.getY() : Math.min(range[0], entry.getY());
            range[1] = Float.isNaN(range[1]) ? entry.getY() : Math.max(range[1], entry.getY());
        }
    }

    private void computeRanges() {
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? dataXMin() : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? dataXMax() : xAxis.getAxisMaximum();
        if (Float.isNaN(xMin) || Float.isNaN(xMax) || xMax <= xMin) {
            xMax = (Float.isNaN(xMin) ? 0 : xMin) + 1;
            xMin = xMax - 1;
        }
        float total = xMax - xMin;
        float max = Math.min(total, visibleXRangeMaximum);
        float min = Math.min(total, visibleXRangeMinimum);
        visibleRange = Float.isNaN(zoomedRange) ? max : Math.max(min, Math.min(zoomedRange, max));
        float low = Float.isNaN(lowestVisibleX) ? xMin : lowestVisibleX;
        visibleLow = Math.max(xMin, Math.min(low, xMax - visibleRange));
        float from = autoScaleMinMaxEnabled ? visibleLow : xMin;
        float to = autoScaleMinMaxEnabled ? visibleLow + visibleRange : xMax;
        fitAxis(axisLeft, leftRange, from, to);
        fitAxis(axisRight, rightRange, from, to);
    }

    private void fitAxis(YAxis axis, float[] range, float from, float to) {
        range[0] = Float.NaN;
        range[1] = Float.NaN;
        includeY(range, axis.getAxisDependency(), from, to);
        if (Float.isNaN(range[0])) {
            range[0] = 0;
            range[1] = 1;
        }
        if (hasBars()) {
            range[0] = Math.min(range[0], 0);
            range[1] = Math.max(range[1], 0);
        }
        float span = range[1] - range[0];
        if (span == 0) {
            span = Math.abs(range[1]) > 0 ? Math.abs(range[1]) : 1;
        }
        if (range[0] < 0 || !hasBars()) {
            range[0] -= span * 0.1f;
        }
        range[1] += span * 0.1f;
        if (!Float.isNaN(axis.getAxisMinimum())) {
            range[0] = axis.getAxisMinimum();
        }
        if (!Float.isNaN(axis.getAxisMaximum())) {
            range[1] = axis.getAxisMaximum();
        }
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1;
        }
    }

    public float getPixelX(float x) {
        return viewPortHandler.contentLeft() + (x - visibleLow) / visibleRange * viewPortHandler.contentWidth();
    }

    public float getPixelY(float y, YAxis.AxisDependency axis) {
        float[] range = axis == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        return viewPortHandler.contentBottom() - (y - range[0]) / (range[1] - range[0]) * viewPortHandler.contentHeight();
    }

    private float[] yLabelValues(YAxis axis, float[] range) {
        int count = axis.getLabelCount();
        float step;
        float first;
        if (axis.isForceLabelsEnabled()) {
            step = (range[1] - range[0]) / (count - 1);
            first = range[0];
        } else {
            step = niceStep((range[1] - range[0]) / count);
            first = (float) Math.ceil(range[0] / step) * step;
        }
        int n = axis.isForceLabelsEnabled() ? count : (int) Math.floor((range[1] - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        // Steps round up to 1, 2, 5 or 10 times a power of ten here. MPAndroidChart rounds the raw
        // step to one significant digit, so 3 or 4 can stay, and moves to the next power of ten
        // only above 5.
        double nice = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float[] xLabelValues() {
        float step = niceStep(visibleRange / xAxis.getLabelCount());
        float granularity = xAxis.getGranularity();
        if (!Float.isNaN(granularity) && granularity > 0) {
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        }
        float first = (float) Math.ceil(visibleLow / step - 1e-4) * step;
        int n = (int) Math.floor((visibleLow + visibleRange - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    private boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    @Override
    protected void calcOffsets(float[] offsets) {
        computeRanges();
        // Each side gets 2dp plus its axis labels here. MPAndroidChart keeps at least its
        // minOffset of 15dp on every side.
        float pad = 2 * density;
        offsets[0] = offsets[1] = offsets[2] = offsets[3] = pad;
        if (labelsShown(axisLeft)) {
            offsets[0] += widestLabel(axisLeft, leftRange) + axisLeft.getXOffset() * density;
        }
        if (labelsShown(axisRight)) {
            offsets[2] += widestLabel(axisRight, rightRange) + axisRight.getXOffset() * density;
        }
        if (labelsShown(xAxis)) {
            textPaint.setTextSize(xAxis.getTextSize() * density);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float height = metrics.descent - metrics.ascent + xAxis.getYOffset() * density;
            XAxis.XAxisPosition position = xAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                offsets[3] += height;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                offsets[1] += height;
            }
        }
    }

    private float widestLabel(YAxis axis, float[] range) {
        textPaint.setTextSize(axis.getTextSize() * density);
        float widest = 0;
        for (float value : yLabelValues(axis, range)) {
            widest = Math.max(widest, textPaint.measureText(axis.getFormattedLabel(value)));
        }
        return widest;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas, content);
        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);
        drawLimitLines(canvas, axisLeft, content);
        drawLimitLines(canvas, axisRight, content);
        drawAxes(canvas, content);
    }

    private void drawGrid(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(160, 160, 160));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float x : xLabelValues()) {
                float px = getPixelX(x);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
        }
        drawYGrid(canvas, axisLeft, leftRange, content);
        drawYGrid(canvas, axisRight, rightRange, content);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] range, RectF content) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        for (float value : yLabelValues(axis, range)) {
            float py = getPixelY(value, axis.getAxisDependency());
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, RectF content) {
        List<LimitLine> lines = axis.getLimitLines();
        for (LimitLine line : lines) {
            if (!line.isEnabled()) {
                continue;
            }
            float py = getPixelY(line.getLimit(), axis.getAxisDependency());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            float[] dash = line.getDash();
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, dash[2] * density));
            Path path = new Path();
            path.moveTo(content.left, py);
            path.lineTo(content.right, py);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStrokeWidth(1);
        }
    }

    private void drawAxes(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (labelsShown(xAxis)) {
            textPaint.setTextSize(xAxis.getTextSize() * density);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            XAxis.XAxisPosition position = xAxis.getPosition();
            for (float x : xLabelValues()) {
                String label = xAxis.getFormattedLabel(x);
                float px = getPixelX(x);
                if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, px, content.bottom + xAxis.getYOffset() * density - metrics.ascent, textPaint);
                }
                if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, px, content.top - xAxis.getYOffset() * density - metrics.descent, textPaint);
                }
                if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                    canvas.drawText(label, px, content.bottom - metrics.descent, textPaint);
                }
                if (position == XAxis.XAxisPosition.TOP_INSIDE) {
                    canvas.drawText(label, px, content.top - metrics.ascent, textPaint);
                }
            }
        }
        drawYLabels(canvas, axisLeft, leftRange, content.left - axisLeft.getXOffset() * density, Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, rightRange, content.right + axisRight.getXOffset() * density, Paint.Align.LEFT);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] range, float x, Paint.Align align) {
        if (!labelsShown(axis)) {
            return;
        }
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (float value : yLabelValues(axis, range)) {
            float y = getPixelY(value, axis.getAxisDependency()) - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(axis.getFormattedLabel(value), x, y, textPaint);
        }
    }

    /** The x span of a bar series' data, half a bar wider on each side. */
    protected static float[] barXSpan(BarData data) {
        if (data == null || Float.isNaN(data.getXMin())) {
            return new float[]{Float.NaN, Float.NaN};
        }
        return new float[]{data.getXMin() - data.getBarWidth() / 2, data.getXMax() + data.getBarWidth() / 2};
    }

    /**
     * Draws the bars of data from zero to their value (grown by the Y phase), each in its data
     * set's colour, with the shadow behind them and their border; 3D data adds its faces.
     */
    protected void drawBars(Canvas canvas, BarData data, boolean drawShadow) {
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2;
        Bar3DData depth = data instanceof Bar3DData ? (Bar3DData) data : null;
        RectF content = viewPortHandler.getContentRect();
        for (BarDataSet set : data.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * animator.getPhaseX());
            for (int i = 0; i < count; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = getPixelX(entry.getX() - half);
                float right = getPixelX(entry.getX() + half);
                float zero = getPixelY(0, set.getAxisDependency());
                float top = getPixelY(entry.getY() * animator.getPhaseY(), set.getAxisDependency());
                if (drawShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                RectF bar = new RectF(left, Math.min(top, zero), right, Math.max(top, zero));
                if (depth != null) {
                    drawBar3D(canvas, depth, bar, set.getColor(i));
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(bar, paint);
                }
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth() * density);
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, paint);
                    paint.setStrokeWidth(1);
                }
            }
        }
    }

    private void drawBar3D(Canvas canvas, Bar3DData data, RectF bar, int color) {
        int topColor = data.getColorUpBottom() != 0 ? data.getColorUpBottom() : color;
        paint.setStyle(Paint.Style.FILL);
        if (data.isCylinder()) {
            float radius = bar.width() / 6;
            paint.setColor(data.getColorBottom());
            canvas.drawOval(new RectF(bar.left, bar.bottom - radius, bar.right, bar.bottom + radius), paint);
            paint.setColor(color);
            canvas.drawRect(bar, paint);
            paint.setColor(topColor);
            canvas.drawOval(new RectF(bar.left, bar.top - radius, bar.right, bar.top + radius), paint);
            return;
        }
        float depth = bar.width() / 5;
        Path side = new Path();
        side.moveTo(bar.right, bar.bottom);
        side.lineTo(bar.right + depth, bar.bottom - depth);
        side.lineTo(bar.right + depth, bar.top - depth);
        side.lineTo(bar.right, bar.top);
        side.close();
        paint.setColor(data.getColorBottom());
        canvas.drawPath(side, paint);
        Path top = new Path();
        top.moveTo(bar.left, bar.top);
        top.lineTo(bar.left + depth, bar.top - depth);
        top.lineTo(bar.right + depth, bar.top - depth);
        top.lineTo(bar.right, bar.top);
        top.close();
        paint.setColor(topColor);
        canvas.drawPath(top, paint);
        paint.setColor(color);
        canvas.drawRect(bar, paint);
    }

    /** Writes each bar's value over it (under it when negative). */
    protected void drawBarValues(Canvas canvas, BarData data) {
        if (data == null) {
            return;
        }
        for (int index = 0; index < data.getDataSetCount(); index++) {
            BarDataSet set = data.getDataSetByIndex(index);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            int count = (int) Math.ceil(set.getEntryCount() * animator.getPhaseX());
            for (int i = 0; i < count; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float value = entry.getY();
                float y = getPixelY(value * animator.getPhaseY(), set.getAxisDependency());
                float baseline = value >= 0 ? y - 2 * density - metrics.descent : y + 2 * density - metrics.ascent;
                canvas.drawText(formatValue(set.getValueFormatter(), value, entry, index), getPixelX(entry.getX()), baseline, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (scaleEnabled && event.getPointerCount() == 2) {
                    pinchStartDistance = Math.abs(event.getX(0) - event.getX(1));
                    pinchStartRange = visibleRange;
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaleEnabled && event.getPointerCount() >= 2 && pinchStartDistance > 0) {
                    float distance = Math.abs(event.getX(0) - event.getX(1));
                    if (distance > 0) {
                        // The zoom keeps the left edge of the view where it is and changes only
                        // the x span. MPAndroidChart zooms about the point between the fingers.
                        zoomedRange = pinchStartRange * pinchStartDistance / distance;
                        invalidate();
                    }
                    return true;
                }
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null && visibleRange < xMax - xMin) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging && viewPortHandler.contentWidth() > 0) {
                    float dx = event.getX() - lastX;
                    lowestVisibleX = visibleLow - dx / viewPortHandler.contentWidth() * visibleRange;
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                pinchStartDistance = 0;
                return true;
            // Lifting the finger ends a drag at once, and a tap only performs a click. By default
            // MPAndroidChart lets a drag glide on, highlights the tapped value and zooms in on a
            // double tap.
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
