/*
 * A WebViewCors subclass that takes over every move gesture instead of letting its children see
 * it.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestWebview extends WebViewCors {


    public NestWebview(Context context) {
        super(context);
    }

    public NestWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                super.onInterceptTouchEvent(ev);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Returning true for each move intercepts the gesture, so this view's own
                // onTouchEvent receives the moves instead of a child; down events and all other
                // actions use the superclass interception logic.
                return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
