/*
 * Draws a circle with a red outline and a filled red cap across its top, plus three centered lines
 * of text: topText in white on the cap, bottomText large in red, and labelText in black below it.
 * onSizeChanged stores the size that onDraw uses to center and size the drawing. updateContent
 * replaces the top text and the scale and requests a redraw.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RedCircleView extends View {

    public int viewWidth, viewHeight;
    public RectF arcRect = new RectF();
    public android.graphics.Rect textBounds = new android.graphics.Rect();
    public Paint textPaint = new Paint();
    public Paint arcPaint = new Paint();
    public Paint strokePaint = new Paint();
    public Path arcPath = new Path();
    public String topText = "600***";
    public String bottomText = "97%";
    public String labelText = "成功率";
    public float scale = 1.0f;

    public RedCircleView(Context context) {
        super(context);
        initPaints();
    }

    public RedCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RedCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(5);
        arcPaint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // With the origin at the center, every arc and text position below is given relative to
        // it.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Five pixels are kept inside the edge so the 5 px strokes are not clipped; for a 200 by
        // 200 view at scale 1 the radius is 95.
        float radius = (Math.min(viewWidth, viewHeight) / 2 - 5) * scale;
        arcRect.set(-radius, -radius, radius, radius);
        arcPath.reset();
        // Angles run clockwise from three o'clock, so sweeping -150 degrees from -15 traces the
        // upper arc; filled with the FILL text paint, it forms the red cap.
        arcPath.arcTo(arcRect, -15, -150, false);
        textPaint.setColor(Color.RED);
        canvas.drawPath(arcPath, textPaint);

        Path path = new Path();
        path.arcTo(arcRect, -15, -150, false);
        canvas.drawPath(path, arcPaint);

        Path path2 = new Path();
        // The 210-degree sweep from -15 covers the rest of the circle through the bottom,
        // completing the outline.
        path2.arcTo(arcRect, -15, 210, false);
        canvas.drawPath(path2, strokePaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(50 * scale);
        textPaint.getTextBounds(topText, 0, topText.length(), textBounds);
        float topTextWidth = textBounds.right - textBounds.left;
        float topTextHeight = textBounds.bottom - textBounds.top;
        // Each text is centered horizontally by starting at minus half its measured width. The
        // baselines at -radius/2, radius/4 and two thirds of the radius place the texts inside the
        // cap, near the middle and in the lower part.
        canvas.drawText(topText, -topTextWidth / 2, -radius / 2, textPaint);

        textPaint.setColor(Color.RED);
        textPaint.setTextSize(100 * scale);
        textPaint.getTextBounds(bottomText, 0, bottomText.length(), textBounds);
        float bottomTextWidth = textBounds.right - textBounds.left;
        float bottomTextHeight = textBounds.bottom - textBounds.top;
        canvas.drawText(bottomText, -bottomTextWidth / 2, radius / 4, textPaint);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(50 * scale);
        textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
        float labelTextWidth = textBounds.right - textBounds.left;
        float labelTextHeight = textBounds.bottom - textBounds.top;
        canvas.drawText(labelText, -labelTextWidth / 2, radius * 2 / 3, textPaint);

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * Scale changes the radius and the text sizes but not the stroke widths.
     */
    public void updateContent(String topText, float scale) {
        this.scale = scale;
        this.topText = topText;
        invalidate();
    }
}
