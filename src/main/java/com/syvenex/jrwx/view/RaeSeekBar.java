/*
 * A seek bar that draws one tick and one text label for each progress step, each label at its own
 * size, and grows its measured height to fit the labels under the track. Progress index i maps to
 * labels[i] and to textSizes[i] in dp. setTextSize goes the other way, from a pixel size back to
 * an index.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

public class RaeSeekBar extends AppCompatSeekBar {

    public String[] labels = new String[]{"小", "标准", "大", "超大"};
    public int[] textSizes = new int[]{16, 18, 24, 27};
    public final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public float minTextSize = 18;
    public float extraHeight = 40;
    public int thumbWidth;
    public int thumbHeight;
    public final Rect tickRect = new Rect();
    public int tickHeight = 10;

    public RaeSeekBar(Context context) {
        super(context);
        initDefaults();
    }

    public RaeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public RaeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Converts the dp defaults to pixels in place, so it must run exactly once per instance; a
     * second call would scale them again.
     */
    public void initDefaults() {
        minTextSize = dpToPx(minTextSize);
        extraHeight = dpToPx(extraHeight);
        tickHeight = dpToPx(tickHeight);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
    }

    /**
     * The cast truncates: 1 dp at density 1.5 gives 1 px.
     */
    public int dpToPx(float value) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        return (int) px;
    }

    public int getTextSizePx(int i) {
        return dpToPx(getTextSizeValue(i));
    }

    public int getTextSizeValue(int i) {
        // Indices past the end wrap around, so with four sizes index 5 returns 18.
        return textSizes[i % textSizes.length];
    }

    @Override
    public void onDraw(Canvas canvas) {
        int max = getMax();
        int width = canvas.getWidth();
        int centerY = canvas.getHeight() / 2;
        tickRect.left = getPaddingLeft();
        tickRect.right = width - getPaddingRight();
        tickRect.top = centerY - dpToPx(1);
        tickRect.bottom = tickRect.top + dpToPx(1);
        canvas.drawRect(tickRect, textPaint);
        int tickXAreaWidth = tickRect.right - tickRect.left;
        // Ticks are spread evenly across the padded width: with 300 px between the paddings and
        // max 3, they sit 0, 100, 200 and 300 px from the left padding.
        for (int i = 0; i <= max; i++) {
            int left = getPaddingLeft() + tickXAreaWidth * i / max;
            tickRect.top = centerY - tickHeight / 2;
            tickRect.bottom = centerY;
            tickRect.left = left;
            tickRect.right = left + dpToPx(1);
            canvas.drawRect(tickRect, textPaint);
            String label = labels[i % labels.length];
            // tickRect is reused to hold the label bounds, which the last-label shift below reads.
            textPaint.getTextBounds(label, 0, label.length(), tickRect);
            int textSize = dpToPx(textSizes[i]);
            textPaint.setTextSize(textSize);
            if (i == max) {
                // The text is center-aligned, so the last label is moved left by a third of its
                // width to pull it further inside the track end.
                left -=tickRect.width()/3;
            }
            textPaint.setStrokeWidth(1);
            // All labels share one baseline, placed below the tick by the largest text size, so
            // smaller labels line up with the biggest.
            canvas.drawText(label, left, centerY+tickHeight/2 + getTextSizePx(textSizes.length - 1), textPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        thumbWidth = getThumb().getIntrinsicWidth();
        thumbHeight = getThumb().getIntrinsicHeight();
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight =View.MeasureSpec.getMode(heightMeasureSpec);
        int width = getMeasuredWidth();
        // Adds room for the largest label plus extraHeight, keeping the modes of the incoming
        // measure specs.
        int height = (int) (getMeasuredHeight() + getTextSizePx(textSizes.length - 1) + extraHeight);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, modeHeight));
    }

    public void setTextSize(int size) {
        // Sizes are compared in pixels after dp conversion, and the first match wins. If nothing
        // matches, progress stays unchanged. At density 2.0, a size of 36 selects index 1.
        for (int i = 0; i < textSizes.length; i++) {
            if (getTextSizePx(i) == size) {
                setProgress(i);
                break;
            }
        }
    }
}
