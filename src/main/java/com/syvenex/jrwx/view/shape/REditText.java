package com.syvenex.jrwx.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import o9.TextShapeHelper;

import p9.HelperProvider;

/**
 * Edit text whose shape styling comes from a TextShapeHelper built from the same XML attributes.
 */
public class REditText extends AppCompatEditText implements HelperProvider<TextShapeHelper> {

    public TextShapeHelper helper;

    public REditText(Context context) {
        this(context, null);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new TextShapeHelper(context, this, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // helper is assigned only after super returns, so calls made from the superclass
        // constructor find it null.
        if (helper != null) {
            helper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Super runs first so the helper sees the view's new enabled state.
        super.setEnabled(enabled);
        if (helper != null) {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public TextShapeHelper getHelper() {
        return helper;
    }
}
