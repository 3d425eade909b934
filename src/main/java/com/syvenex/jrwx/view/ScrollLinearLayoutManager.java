/*
 * A LinearLayoutManager whose smooth scrolls run at an adjustable pace set by the speed field.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    // 滑动速度
    public float speed = 1500f;

    public void setSpeed(float speed){
        this.speed = speed;
    }

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call, so a change to speed applies to scrolls started
        // afterwards.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // A larger speed means slower scrolling: speed 1500 at 480 dpi gives 3.125 ms per
            // pixel, roughly 3 seconds for 1000 px.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                /*
                返回滑动一个pixel需要多少毫秒
                */
                return speed/displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }
}
