/*
 * Draws a polyline of values scaled to the view's height, plus a dashed horizontal line at a
 * reference value. setValueList stores a copy of the list and the reference, then requests a
 * redraw. onDraw finds the value range, widens it to include the reference and, when midValue is
 * set, makes it symmetric about midValue. It then maps each value to a y coordinate. Horizontal
 * spacing comes from count, which is set separately, so the line spans the full width only when
 * the list holds count values.
 */
package com.syvenex.jrwx.view.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分时折线图，虚线标出参考值
 */
public final class LineChart extends View {

    /**
     * Views looked up by id, created on first use by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Stroke paint for the value line; its colour comes from setLineColor.
     */
    private Paint paint = new Paint();
    /**
     * Dashed stroke paint for the reference line: 3 px drawn, 2 px skipped.
     */
    private Paint paintCenter = new Paint();


    /**
     * All three constructors repeat the same paint setup, so a change to it must be made in each
     * one.
     */
    public LineChart(Context context) {
        super(context);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setStyle(Paint.Style.STROKE);

        paintCenter.setAntiAlias(true); // 设置画笔的锯齿效果
        paintCenter.setColor(Color.parseColor("#F7CA53"));
        paintCenter.setStyle(Paint.Style.STROKE);
        paintCenter.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));

    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setStyle(Paint.Style.STROKE);
        paintCenter.setAntiAlias(true); // 设置画笔的锯齿效果
        paintCenter.setColor(Color.parseColor("#F7CA53"));
        paintCenter.setStyle(Paint.Style.STROKE);
        paintCenter.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));

    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setStyle(Paint.Style.STROKE);
        paintCenter.setAntiAlias(true); // 设置画笔的锯齿效果
        paintCenter.setColor(Color.parseColor("#F7CA53"));
        paintCenter.setStyle(Paint.Style.STROKE);
        paintCenter.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
    }

    /**
     * Volatile so a list swapped in by setValueList on another thread is visible to the next
     * onDraw; it is replaced whole rather than edited in place.
     */
    private volatile ArrayList<Float> valueList = new ArrayList<Float>();


    /**
     * Number of horizontal slots the width is split into; each point moves x right by width /
     * count.
     */
    private int count;

    /**
     * When not null, the vertical range is made symmetric about this value.
     */
    private Float midValue;
    private Float referenceValue;

    /**
     * Copies the input so later changes by the caller do not alter the drawn data; a null list
     * becomes empty, which draws nothing. postInvalidate allows calls from outside the UI thread.
     */
    public final void setValueList(List<Float> list, float refer) {
        ArrayList<Float> newList = new ArrayList<Float>();
        if (list != null) {
            newList.addAll(list);
        }
        valueList = newList;
        referenceValue = refer;
        postInvalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the field once so the whole draw uses one list, even if setValueList replaces it
        // meanwhile.
        ArrayList<Float> valueList = this.valueList;
        if (valueList.isEmpty()) {
            return;
        }
        float max = valueList.get(0).floatValue();
        float min = (float) max;
        Iterator iterator = valueList.iterator();
        float value;
        while (iterator.hasNext()) {
            value = ((Number) iterator.next()).floatValue();
            if (max < value) {
                max = value;
            }
            if (min > value) {
                min = value;
            }
        }
        // Widening the range keeps the dashed reference line inside the view.
        if (max < referenceValue) {
            max = referenceValue;
        }
        if (min > referenceValue) {
            min = referenceValue;
        }
        // 以中间值为中心，使上下范围对称
        Number mid = midValue;
        if (mid != null) {
            float cha = mid.floatValue();
            float maxDiff = Math.abs(max - cha);
            float minDiff = Math.abs(min - cha);
            // Example: max 12, min 9, mid 10 gives diffs 2 and 1, so min becomes 8 and the range
            // 8..12 puts mid at half height.
            if (maxDiff > minDiff) {
                min = cha - maxDiff;
            } else if (maxDiff < minDiff) {
                max = cha + minDiff;
            } else if (max > cha) {
                min = cha - maxDiff;
            } else {
                max = cha + maxDiff;
            }
        }
        int height = getHeight();
        float width = getWidth() * 1.0f;
        // Example: width 400 and count 4 give cellW 100.
        float cellW = width / count;

        float x = 0.0f;

        Path path = new Path();
        Path pathCenter = new Path();

        float topY = 0f;

        if (referenceValue != null) {
            // Uses the same mapping as the points: max at the top (0), min at the bottom (height);
            // a flat range puts the line at half height.
            topY = max == min ? height / 2f : (max - referenceValue) / (max - min) * height;
        }
        pathCenter.moveTo(0f, topY);


        Iterator itera = valueList.iterator();
        int i = 0;

        while (itera.hasNext()) {
            Object item = itera.next();
            int index = i++;

            float v = ((Number) item).floatValue();
            // x advances before each point, including the first, so points land at 100, 200, 300,
            // 400 in the example above and the first slot's left part stays empty.
            x += cellW;
            // Example: height 100, max 12, min 8, v 11 gives y = (1 / 4) · 100 = 25.
            float y = max == min ? height / 2f : (max - v) / (max - min) * (float) height;
            // 避免折线贴在上下边缘
            if (y <= 0) {
                y = 2.0f;
            }
            if (y >= height) {
                y = height - 2.0f;
            }
            if (index == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        pathCenter.lineTo(width, topY);

        if (canvas != null) {
            canvas.drawPath(path, paint);
        }
        if (canvas != null) {
            canvas.drawPath(pathCenter, paintCenter);
        }

    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final Float getMidValue() {
        return this.midValue;
    }

    /**
     * Takes effect on the next redraw, like setCount and setMidValue, since none of the three
     * triggers a redraw itself.
     */
    public final void setLineColor(int color) {
        paint.setColor(color);
    }

    public final void setMidValue(Float midValue) {
        this.midValue = midValue;
    }


    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final Paint getPaintCenter() {
        return paintCenter;
    }

    public final void setPaintCenter(Paint paintCenter) {
        this.paintCenter = paintCenter;
    }

    public final List<Float> getValueList() {
        return this.valueList;
    }

    /**
     * Caches findViewById results by id; a null result is not remembered and is looked up again on
     * each call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
