// Stands in for RWidgetHelper (com.ruffian.library, not served): draws a view's background as a shape
// of one solid colour.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RBaseHelper {

    protected final Context context;
    protected final View view;
    private GradientDrawable background;

    /**
     * No shape attributes are read: the view keeps the background its layout gives it until a colour
     * is set.
     */
    public RBaseHelper(Context context, View view, AttributeSet attrs) {
        this.context = context;
        this.view = view;
    }

    /**
     * Fills the view's background with color.
     */
    public RBaseHelper setSolidColor(int color) {
        if (background == null) {
            background = new GradientDrawable();
            view.setBackground(background);
        }
        background.setColor(color);
        return this;
    }
}
