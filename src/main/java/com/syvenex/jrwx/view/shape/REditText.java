/*
 * Edit text that passes touch events and enabled-state changes on to an RTextViewHelper built from
 * its own XML attributes. getHelper exposes that helper so it can be restyled at runtime.
 */
package com.syvenex.jrwx.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ruffian.library.widget.helper.RTextViewHelper;

import com.ruffian.library.widget.iface.RHelper;

/**
 * Edit text whose shape styling comes from a RTextViewHelper built from the same XML attributes.
 */
public class REditText extends AppCompatEditText implements RHelper<RTextViewHelper> {

    public RTextViewHelper helper;

    public REditText(Context context) {
        this(context, null);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is assigned only after the super constructor returns, so any override that
        // runs during that call sees null. That is why the later methods check it.
        helper = new RTextViewHelper(context, this, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (helper != null) {
            // The helper's result is ignored, and super's return value alone decides whether the
            // event is consumed.
            helper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (helper != null) {
            // This runs after super, so the view already holds the new state when the helper
            // reacts to it.
            helper.setEnabled(enabled);
        }
    }

    @Override
    public RTextViewHelper getHelper() {
        return helper;
    }
}
