/*
 * A ViewPager that turns exceptions thrown during touch dispatch and interception into a false
 * return. While the global AppConfig.TOUCH_LOCKED flag is set it consumes every touch without
 * paging.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.quota.AppConfig;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
        initViewPager(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager(context);
    }

    /**
     * Empty hook called from both constructors.
     */
    private void initViewPager(Context context) {
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts the gesture, so children get no events; onTouchEvent below
        // then consumes them without scrolling.
        if (AppConfig.TOUCH_LOCKED) {
            return true;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (AppConfig.TOUCH_LOCKED) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
