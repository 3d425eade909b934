// Stands in for MPAndroidChart (not served): a pie (or ring) chart of slices, with its centre text, tap to pull a slice out and drag to turn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices run clockwise from rotationAngle (degrees, 0 at three o'clock), each taking its share of
 * the total; the animation's Y phase grows them in. Values are written inside the slices, as
 * percentages of the total when usePercentValues is on.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    /**
     * MPAndroidChart's defaults are 50 percent for the hole and 55 percent for the translucent
     * ring. This stub starts at 45 and 50.
     */
    private float holeRadius = 45f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 90;
    private float transparentCircleRadius = 50f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;

    private float lastAngle;
    private float angularVelocity;
    private boolean turned;
    private final Runnable deceleration = new Runnable() {
        @Override
        public void run() {
            angularVelocity *= getDragDecelerationFrictionCoef();
            if (Math.abs(angularVelocity) < 0.1f) {
                return;
            }
            rotationAngle += angularVelocity;
            invalidate();
            postOnAnimation(this);
        }
    };

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The translucent ring's outer radius in percent of the pie's. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** True writes each slice's label under its value. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getDataSet() != null && data.getEntryCount() > 0 && data.getYValueSum() > 0;
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            items.add(new LegendItem(label == null ? "" : label, set.getColor(i)));
        }
        return items;
    }

    private RectF circleBox() {
        float radius = Math.max(0, Math.min(viewPortHandler.contentWidth(), viewPortHandler.contentHeight()) / 2);
        float cx = viewPortHandler.getContentRect().centerX();
        float cy = viewPortHandler.getContentRect().centerY();
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        RectF box = circleBox();
        float radius = box.width() / 2;
        if (radius <= 0) {
            return;
        }
        float shift = set.getSelectionShift() * density;
        RectF pie = new RectF(box);
        pie.inset(shift, shift);
        radius = pie.width() / 2;
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        float angle = rotationAngle;
        float[] mids = new float[set.getEntryCount()];
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f * animator.getPhaseY();
            mids[i] = angle + sweep / 2;
            RectF slice = new RectF(pie);
            // The tapped slice is moved outward along its middle by the selection shift.
            // MPAndroidChart instead draws the highlighted slice in place, with its radius grown
            // by that shift.
            if (highlight != null && (int) highlight.getX() == i) {
                double mid = Math.toRadians(mids[i]);
                slice.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            paint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(slice, angle + gap / 2, sweep - gap, true, paint);
            }
            angle += sweep;
        }
        float cx = pie.centerX();
        float cy = pie.centerY();
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        drawValues(canvas, set, total, mids, cx, cy, radius);
        if (drawHole && drawCenterText && centerText.length() > 0) {
            textPaint.setTextSize(12 * density);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // The centre text is drawn as one line of plain text, so line breaks and styling spans
            // are lost. MPAndroidChart lays it out over several lines and keeps both.
            canvas.drawText(centerText.toString(), cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float[] mids, float cx, float cy, float radius) {
        float at;
        if (drawHole) {
            at = radius * (holeRadius / 100f + (1 - holeRadius / 100f) / 2);
        } else {
            at = radius * set.getValueLinePart1OffsetPercentage() / 100f;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double mid = Math.toRadians(mids[i]);
            float x = cx + (float) Math.cos(mid) * at;
            float y = cy + (float) Math.sin(mid) * at;
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setColor(set.getValueTextColor());
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? entry.getY() / total * 100f : entry.getY();
                canvas.drawText(formatValue(set.getValueFormatter(), value, entry, 0), x, y, textPaint);
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y + metrics.descent - metrics.ascent, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float angleAt(float x, float y) {
        RectF box = circleBox();
        return (float) Math.toDegrees(Math.atan2(y - box.centerY(), x - box.centerX()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        float angle = angleAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(deceleration);
                lastAngle = angle;
                angularVelocity = 0;
                turned = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = angle - lastAngle;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                if (rotationEnabled && (turned || Math.abs(delta) > 2)) {
                    if (!turned && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    turned = true;
                    rotationAngle += delta;
                    angularVelocity = delta;
                    lastAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The glide starts after every turn, with no check that drag deceleration is
                // enabled; MPAndroidChart's pie touch handling checks that first.
                if (turned) {
                    postOnAnimation(deceleration);
                } else {
                    if (isHighlightPerTapEnabled()) {
                        // A tap anywhere in the view, even outside the pie, picks the slice at its
                        // angle. In MPAndroidChart a tap beyond the radius clears the highlight
                        // instead.
                        int index = sliceAt(angle);
                        highlight = highlight != null && (int) highlight.getX() == index ? null : new Highlight(index, 0, 0);
                        invalidate();
                    }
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

    private int sliceAt(float angle) {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float relative = ((angle - rotationAngle) % 360 + 360) % 360;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += set.getEntryForIndex(i).getY() / total * 360f;
            if (relative < start) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }
}
