// Stands in for MPAndroidChart (not served): draws line series: the line, the circles at the points and the value texts over them.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/** The animation's X phase shows the first part of each line, its Y phase grows the values from zero. */
public class LineChartRenderer extends DataRenderer {

    /**
     * Only straight segments are drawn; the library also draws stepped and bezier lines and fills
     * below them, by the data set's settings.
     */
    protected final LineDataProvider chart;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density = Resources.getSystem().getDisplayMetrics().density;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    private int shownCount(ILineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * animator.getPhaseX());
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = chart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet style = set instanceof LineDataSet ? (LineDataSet) set : null;
            int count = shownCount(set);
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = chart.getPixelX(entry.getX());
                float y = chart.getPixelY(entry.getY() * animator.getPhaseY(), set.getAxisDependency());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((style != null ? style.getLineWidth() : 1f) * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            float radius = (style != null ? style.getCircleRadius() : 4f) * density;
            // Circles show whenever the radius is positive; the library skips them when the data
            // set turns circles off.
            if (radius <= 0) {
                continue;
            }
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = chart.getPixelX(entry.getX());
                float y = chart.getPixelY(entry.getY() * animator.getPhaseY(), set.getAxisDependency());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(style != null ? style.getCircleColor() : set.getColor());
                canvas.drawCircle(x, y, radius, paint);
                if (style == null || style.isDrawCircleHoleEnabled()) {
                    // Here the hole is always white and half the radius; the library takes the
                    // data set's hole colour and radius.
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        LineData data = chart.getLineData();
        if (data == null) {
            return;
        }
        for (int index = 0; index < data.getDataSetCount(); index++) {
            ILineDataSet set = data.getDataSetByIndex(index);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            float radius = (set instanceof LineDataSet ? ((LineDataSet) set).getCircleRadius() : 4f) * density;
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            for (int i = 0; i < shownCount(set); i++) {
                Entry entry = set.getEntryForIndex(i);
                float value = entry.getY();
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(value, entry, index, viewPortHandler)
                        : String.format(Locale.US, "%.2f", value);
                float x = chart.getPixelX(entry.getX());
                float y = chart.getPixelY(value * animator.getPhaseY(), set.getAxisDependency());
                canvas.drawText(text, x, valueBaseline(set, y, radius, metrics), textPaint);
            }
        }
    }

    /** The baseline of a value text for a point at y: just over its circle. */
    protected float valueBaseline(ILineDataSet set, float y, float radius, Paint.FontMetrics metrics) {
        // The library lifts the text by 1.75 times the circle radius instead, halved without
        // circles.
        return y - radius - 2 * density - metrics.descent;
    }
}
