// Stands in for RWidget's RTextViewHelper (not served): the text view's solid colour, border and
// enabled look, kept in a GradientDrawable background.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class RTextViewHelper {

    private final TextView view;
    private GradientDrawable background;
    private int borderWidth = 1;

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        this.view = view;
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(view.isEnabled() ? 1f : 0.5f);
        }
    }

    public void setEnabled(boolean enabled) {
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public RTextViewHelper setSolidColor(int color) {
        background().setColor(color);
        return this;
    }

    /**
     * The background colour of the normal state; this stand-in draws that one state.
     */
    public RTextViewHelper setBackgroundColorNormal(int color) {
        return setSolidColor(color);
    }

    public RTextViewHelper setBorderColor(int color) {
        background().setStroke(borderWidth, color);
        return this;
    }

    private GradientDrawable background() {
        if (background == null) {
            background = new GradientDrawable();
            view.setBackground(background);
        }
        return background;
    }
}
