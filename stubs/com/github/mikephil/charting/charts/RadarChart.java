// Stands in for MPAndroidChart (not served): a radar (spider web) chart: one spoke per entry index, a polygon per series, tap to show the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The first spoke points up and the rest follow clockwise. The value axis runs from the centre
 * (its minimum, 0 unless set) to the web's edge (its maximum, else the largest value); its label
 * count gives the number of inner webs. The x axis writes each spoke's label past its end.
 */
public class RadarChart extends Chart<RadarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * MPAndroidChart starts with spokes 2.5 dp wide, inner webs 1.5 dp wide and a web alpha of
     * 150. Its webs are wider and more opaque than these stub defaults.
     */
    private float webLineWidth = 1f;
    private int webColor = Color.GRAY;
    private float webLineWidthInner = 0.5f;
    private int webColorInner = Color.LTGRAY;
    private int webAlpha = 120;
    private boolean rotationEnabled = true;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** The width (dp) of the spokes. */
    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    /** The width (dp) of the inner webs. */
    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    /** The alpha (0 to 255) of the web lines. */
    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    /** The web is always drawn with its first spoke up; it is not turned by dragging either way. */
    public void setRotationEnabled(boolean enabled) {
        // MPAndroidChart turns the web under a drag when this is on. Here the flag is only stored
        // and read back.
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        for (IRadarDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                items.add(new LegendItem(set.getLabel(), set.getColor()));
            }
        }
        return items;
    }

    private int spokeCount() {
        int count = 0;
        for (IRadarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    private float yMin() {
        return Float.isNaN(yAxis.getAxisMinimum()) ? 0 : yAxis.getAxisMinimum();
    }

    private float yMax() {
        float max = Float.isNaN(yAxis.getAxisMaximum()) ? data.getYMax() : yAxis.getAxisMaximum();
        return max > yMin() ? max : yMin() + 1;
    }

    private float radius() {
        textPaint.setTextSize(xAxis.getTextSize() * density);
        float label = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()
                ? textPaint.getFontSpacing() + xAxis.getXOffset() * density : 0;
        return Math.max(0, Math.min(viewPortHandler.contentWidth(), viewPortHandler.contentHeight()) / 2 - label);
    }

    /** The point (px) of value on spoke index. */
    private float[] point(int index, float value, float radius) {
        double angle = Math.toRadians(-90 + 360.0 * index / spokeCount());
        float distance = (value - yMin()) / (yMax() - yMin()) * radius;
        return new float[]{
                viewPortHandler.getContentRect().centerX() + (float) Math.cos(angle) * distance,
                viewPortHandler.getContentRect().centerY() + (float) Math.sin(angle) * distance};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int spokes = spokeCount();
        float radius = radius();
        if (spokes < 3 || radius <= 0) {
            return;
        }
        float cx = viewPortHandler.getContentRect().centerX();
        float cy = viewPortHandler.getContentRect().centerY();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(webLineWidth * density);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        for (int i = 0; i < spokes; i++) {
            float[] end = point(i, yMax(), radius);
            canvas.drawLine(cx, cy, end[0], end[1], paint);
        }
        paint.setStrokeWidth(webLineWidthInner * density);
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        int rings = Math.max(1, yAxis.getLabelCount() - 1);
        for (int ring = 1; ring <= rings; ring++) {
            float value = yMin() + (yMax() - yMin()) * ring / rings;
            Path path = new Path();
            for (int i = 0; i < spokes; i++) {
                float[] p = point(i, value, radius);
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
        paint.setAlpha(255);
        for (int index = 0; index < data.getDataSetCount(); index++) {
            drawSet(canvas, data.getDataSetByIndex(index), index, radius);
        }
        drawLabels(canvas, spokes, radius);
        drawHighlight(canvas, radius);
    }

    private void drawSet(Canvas canvas, IRadarDataSet set, int index, float radius) {
        RadarDataSet style = set instanceof RadarDataSet ? (RadarDataSet) set : null;
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] p = point(i, yMin() + (set.getEntryForIndex(i).getY() - yMin()) * animator.getPhaseY(), radius);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        if (style != null && style.isDrawFilledEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getFillColor());
            paint.setAlpha(style.getFillAlpha());
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((style != null ? style.getLineWidth() : 2f) * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(1);
        if (set.isDrawValuesEnabled()) {
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry entry = set.getEntryForIndex(i);
                float[] p = point(i, entry.getY(), radius);
                canvas.drawText(formatValue(set.getValueFormatter(), entry.getY(), entry, index), p[0], p[1] - 2 * density, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawLabels(Canvas canvas, int spokes, float radius) {
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize() * density);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float beyond = radius + xAxis.getXOffset() * density + textPaint.getFontSpacing() / 2;
            for (int i = 0; i < spokes; i++) {
                float[] p = point(i, yMin() + (yMax() - yMin()) * beyond / radius, radius);
                canvas.drawText(xAxis.getFormattedLabel(i), p[0], p[1] - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            textPaint.setTextSize(yAxis.getTextSize() * density);
            textPaint.setColor(yAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            int rings = Math.max(1, yAxis.getLabelCount() - 1);
            for (int ring = 0; ring <= rings; ring++) {
                float value = yMin() + (yMax() - yMin()) * ring / rings;
                float[] p = point(0, value, radius);
                canvas.drawText(yAxis.getFormattedLabel(value), p[0] + 2 * density, p[1], textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawHighlight(Canvas canvas, float radius) {
        if (highlight == null) {
            return;
        }
        IRadarDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        int index = (int) highlight.getX();
        if (!(set instanceof RadarDataSet) || index >= set.getEntryCount()) {
            return;
        }
        RadarDataSet style = (RadarDataSet) set;
        float[] p = point(index, set.getEntryForIndex(index).getY(), radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        // The indicator here is one line from the centre to the point. MPAndroidChart draws
        // horizontal and vertical highlight lines through the point instead.
        if (style.isDrawHighlightIndicators()) {
            canvas.drawLine(viewPortHandler.getContentRect().centerX(), viewPortHandler.getContentRect().centerY(), p[0], p[1], paint);
        }
        if (style.isDrawHighlightCircleEnabled()) {
            paint.setStrokeWidth(2 * density);
            canvas.drawCircle(p[0], p[1], 4 * density, paint);
            paint.setStrokeWidth(1);
        }
    }

    @Override
    protected Entry highlightedEntry() {
        IRadarDataSet set = highlight == null ? null : data.getDataSetByIndex(highlight.getDataSetIndex());
        int index = highlight == null ? -1 : (int) highlight.getX();
        return set != null && index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected float[] markerPosition() {
        Entry entry = highlightedEntry();
        return entry == null ? null : point((int) highlight.getX(), entry.getY(), radius());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (isHighlightPerTapEnabled()) {
                float dx = event.getX() - viewPortHandler.getContentRect().centerX();
                float dy = event.getY() - viewPortHandler.getContentRect().centerY();
                double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
                int spokes = spokeCount();
                int index = (int) Math.round(angle / (360.0 / spokes)) % spokes;
                // The highlight always names data set 0, whichever series lies nearest.
                // MPAndroidChart picks the series whose value is closest to the touch. A tap
                // beyond the web still picks a spoke here, where MPAndroidChart clears the
                // highlight.
                highlight = highlight != null && (int) highlight.getX() == index ? null : new Highlight(index, 0, 0);
                invalidate();
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
