// Stands in for the arc menu library (not served): a round button with an icon, in two sizes.
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private final GradientDrawable circle = new GradientDrawable();
    private int size = SIZE_NORMAL;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFFFFFF);
        setBackground(circle);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    /**
     * Colours the round background.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Recolours the round background in place, so the button stays round;
        // View.setBackgroundColor would instead swap the background for a plain colour.
        circle.setColor(color);
    }

    /**
     * The button's diameter in pixels: 40dp for SIZE_MINI, else 56dp.
     */
    public int getIntrinsicHeight() {
        return dp(size == SIZE_MINI ? 40 : 56);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = getIntrinsicHeight();
        setMeasuredDimension(diameter, diameter);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
