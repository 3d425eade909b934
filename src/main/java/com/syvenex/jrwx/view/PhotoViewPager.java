/*
 * A ViewPager that catches any exception thrown while dispatching touch events or intercepting
 * hover events and returns false, reporting the event as not handled instead of letting the
 * exception propagate.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        try{
            return super.onInterceptHoverEvent(event);
        }catch (Exception e){
            return false;
        }

    }
}
