/*
 * Draws a pie-style indicator: an orange circle of radius 40 centred in the view, overlaid by a
 * green wedge whose size is set by updateSweepAngle. onSizeChanged stores the size used to find
 * the centre, and onDraw translates to it before drawing both shapes.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ArcAngleView extends View {
    public  int viewWidth;
    public  int viewHeight;
    public Paint circlePaint;
    public Paint arcPaint;
    public RectF arcBounds;
    public float sweepAngle;

    public ArcAngleView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#ff7800"));
        circlePaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#00ca0a"));
        arcPaint.setAntiAlias(true);

        // These bounds match the circle's radius of 40 around the origin, so after the translate
        // in onDraw the wedge fills part of the same circle.
        arcBounds = new RectF(-40, -40, 40, 40);
    }

    public ArcAngleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ArcAngleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // 移动坐标系原点到左上角->到最中心 左下角->到最中心 右上角->到最中心  元坐标系是Y轴向下， X轴向右
        canvas.translate(viewWidth / 2, viewHeight / 2);
        canvas.drawCircle(0, 0, 40, circlePaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; useCenter true closes the arc into
        // a wedge.
        canvas.drawArc(arcBounds, -90, sweepAngle, true, arcPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Sets the wedge to b's share of a+b, e.g. a=1 and b=3 give 360*0.75 = 270 degrees;
     * multiplying by 1.0f avoids integer division. It does not invalidate, so the new angle shows
     * on the next draw.
     */
    public void updateSweepAngle(int a,int b) {
        sweepAngle = 360*(b*1.0f/(a+b));
    }
}
