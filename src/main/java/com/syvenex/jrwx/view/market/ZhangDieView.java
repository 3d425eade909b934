/*
 * Draws a horizontal bar split into three slanted filled blocks whose widths follow three counts.
 * setValues stores the counts with a floor of one thirtieth of the largest, then redraws. onDraw
 * divides the measured width by the sum of the counts, draws the left and middle blocks as slanted
 * quadrilaterals and gives the right block whatever width is left. Neighbouring blocks are
 * separated by a slanted gap of space pixels.
 */
package com.syvenex.jrwx.view.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 涨、平、跌三段色块
 */

public final class ZhangDieView extends View {
    private HashMap _$_findViewCache;
    private Paint paint;
    /**
     * Fill colours for the left, middle and right blocks, in that order; onDraw reads indexes 0 to
     * 2.
     */
    private Integer[] colors = new Integer[]{0xFFC82A1D, Color.GRAY,0xFF3C874B};
    /**
     * All three counts start at 1, so a view whose counts are never set shows three equal blocks.
     */
    private int leftValue = 1;
    private int middleValue = 1;
    private int rightValue = 1;
    /**
     * Gap in pixels between blocks; the left block's bottom edge is also pulled in by 2·space,
     * which creates the slant.
     */
    private int space = 10;


    public ZhangDieView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ZhangDieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ZhangDieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    public final void setValues(int left, int mid, int right) {

        leftValue = left;
        middleValue = mid;
        rightValue = right;
        // 每段至少占最大值的 1/30
        int minValue = Math.max(Math.max(left, mid), rightValue) / 30;
        leftValue = Math.max(minValue, leftValue);
        middleValue = Math.max(minValue, middleValue);
        rightValue = Math.max(minValue, rightValue);
        // Unlike postInvalidate, invalidate has to be called on the UI thread.
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getMeasuredWidth() * 1;
        float height = getMeasuredHeight() * 1;

        // If all counts are zero, each block gets a third of the width.
        float count = getLeftValue() + getMiddleValue() + getRightValue();
        float leftstep = count == 0 ? width / 3 : getLeftValue() * width / count;
        float mstep = count == 0 ? width / 3 : getMiddleValue() * width / count;

        Path path = new Path();
        // Example: width 300, counts 1, 1, 1, space 10 give leftstep 100 and leftBottom 80, so the
        // left block spans 0..100 at the top and 0..80 at the bottom.
        float leftBottom = leftstep - space - space;
        path.moveTo(0f, 0f);
        path.lineTo(0f, height);
        path.lineTo(leftBottom, height);
        path.lineTo(leftstep, 0f);
        paint.setColor(colors[0]);
        if (canvas != null) {
            canvas.drawPath(path, paint);
        }
        path.reset();

        // The middle block starts space past the left block on both edges and is mstep wide at top
        // and bottom: 110..210 at the top and 90..190 at the bottom in the example.
        path.moveTo(space + leftstep, 0f);
        path.lineTo(space + leftBottom, height);
        float midBottom = leftBottom + (space + mstep);
        float midTop = leftstep + (space + mstep);
        path.lineTo(midBottom, height);
        path.lineTo(midTop, 0f);
        paint.setColor(colors[1]);
        if (canvas != null) {
            canvas.drawPath(path, paint);
        }
        path.reset();

        // The right block fills to the view's edge, 220..300 at the top and 200..300 at the bottom
        // in the example, so its width comes from what remains rather than from rightValue
        // directly.
        path.moveTo(midTop + space, 0f);
        path.lineTo(midBottom + space, height);
        path.lineTo(width, height);
        path.lineTo(width, 0f);
        paint.setColor(colors[2]);
        if (canvas != null) {
            canvas.drawPath(path, paint);
        }

    }

    /**
     * Caches findViewById results by id; a null result is looked up again on each call.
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

    public final Integer[] getColors() {
        return this.colors;
    }

    /**
     * New colours are used on the next redraw.
     */
    public final void setColors(Integer[] colors) {
        this.colors = colors;
    }

    public final int getLeftValue() {
        return this.leftValue;
    }

    /**
     * The single-value setters skip the 1/30 floor and do not trigger a redraw.
     */
    public final void setLeftValue(int leftValue) {
        this.leftValue = leftValue;
    }

    public final int getMiddleValue() {
        return this.middleValue;
    }

    public final void setMiddleValue(int middleValue) {
        this.middleValue = middleValue;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final int getRightValue() {
        return this.rightValue;
    }

    public final void setRightValue(int rightValue) {
        this.rightValue = rightValue;
    }

    public final int getSpace() {
        return this.space;
    }

    public final void setSpace(int space) {
        this.space = space;
    }
}
