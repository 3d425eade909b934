// Stands in for RWidget's RBaseHelper (not served): a layout's solid colour, kept in a GradientDrawable
// background.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RBaseHelper {

    private final View view;
    private GradientDrawable background;

    /**
     * No shape attributes are read: the view keeps the background its layout gives it until a colour
     * is set.
     */
    public RBaseHelper(Context context, View view, AttributeSet attrs) {
        this.view = view;
    }

    public RBaseHelper setSolidColor(int color) {
        if (background == null) {
            background = new GradientDrawable();
            view.setBackground(background);
        }
        background.setColor(color);
        return this;
    }

    /**
     * The background colour of the normal state; the pressed and other states keep no colour of
     * their own here.
     */
    public RBaseHelper setBackgroundColorNormal(int color) {
        return setSolidColor(color);
    }
}
