/*
 * Draws three white bars of random heights that jump every 400 ms while animating, like a sound
 * level meter. onMeasure derives the bar width, and onDraw picks new heights and, while animating,
 * posts a delayed message whose handler invalidates the view, so each draw schedules the next one.
 * startAnimation and stopAnimation flip the flag and clear any pending message.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class AudioWaveView extends View {

    public int viewWidth;
    public int viewHeight;
    public int barWidth;
    public int barHeight;
    public int barCount = 3;
    public final int spacing = 2;
    public Paint barPaint;
    public RectF bar1Rect, bar2Rect, bar3Rect;
    public Random random;

    public AudioWaveView(Context context) {
        super(context);
        initPaint();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        barPaint = new Paint();
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.FILL);

        random = new Random();

        initRects();
    }

    private void initRects() {
        bar1Rect = new RectF();
        bar2Rect = new RectF();
        bar3Rect = new RectF();
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the view; any message only triggers a redraw.
     */
    public Handler refreshHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };
    public boolean animating = false;
    public void startAnimation() {
        animating = true;
        // Drops a pending tick so that starting twice does not queue two redraw loops.
        refreshHandler.removeMessages(0);
        invalidate();

    }
    public void stopAnimation() {
        animating = false;
        refreshHandler.removeMessages(0);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar's top is random in [0, viewHeight) and its bottom is the view's bottom, so
        // heights change on every draw. Bar i starts at x = i*(barWidth+spacing).
        barHeight = random.nextInt(viewHeight);
        bar1Rect.set(barWidth * 0 + spacing * 0, barHeight, barWidth * 0 + barWidth + spacing * 0, viewHeight);

        barHeight = random.nextInt(viewHeight);
        bar2Rect.set(barWidth * 1 + spacing * 1, barHeight, barWidth * 1 + barWidth + spacing * 1, viewHeight);

        barHeight = random.nextInt(viewHeight);
        bar3Rect.set(barWidth * 2 + spacing * 2, barHeight, barWidth * 2 + barWidth + spacing * 2, viewHeight);

        canvas.drawRect(bar1Rect, barPaint);
        canvas.drawRect(bar2Rect, barPaint);
        canvas.drawRect(bar3Rect, barPaint);
        if (animating) {
            // Keeps at most one tick pending; the next draw replaces it.
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessageDelayed(0, 400);
        } else {
            refreshHandler.removeMessages(0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Splits the width among barCount bars with spacing between them, e.g. a width of 30 gives
        // (30-4)/3 = 8 by integer division. Drawing always uses three bars, whatever barCount
        // holds.
        barWidth = (viewWidth - spacing * (barCount - 1)) / barCount;
    }
}
