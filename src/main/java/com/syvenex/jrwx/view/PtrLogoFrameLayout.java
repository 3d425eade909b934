/*
 * A pull-to-refresh container that installs its own logo header and reports the pull offset to an
 * optional listener. Every constructor creates the header and registers it as a UI handler, so it
 * follows pull and refresh state. When a child asks the parent not to intercept, the next touch
 * event goes through dispatchTouchEventSupper rather than the layout's normal dispatch.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 带Logo的下拉刷新
 */

public class PtrLogoFrameLayout extends PtrFrameLayout {
    public HeaderWithLogo headerView;
    public boolean disallowIntercept;
    public OnRefreshScrollListener refreshScrollListener;
    public interface OnRefreshScrollListener{
        void onScroll(int scroll);
    }
    public PtrLogoFrameLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public PtrLogoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PtrLogoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerView = new HeaderWithLogo(context);
        setHeaderView(headerView);
        addPtrUIHandler(headerView);
        // The refresh ratio is tied to the full header height, and the header is kept shown while
        // refreshing.
        setRatioOfHeaderHeightToRefresh(1.0f);
        setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, byte state, PtrIndicator mPtrIndicator) {
        super.onPositionChange(isUnderTouch, state, mPtrIndicator);
        if(refreshScrollListener!=null)
        refreshScrollListener.onScroll(mPtrIndicator.getCurrentPosY());
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (disallowIntercept) {
            // Clearing the flag limits the bypass to a single event; later events take the normal
            // path unless a child asks again.
            disallowIntercept = false;
            return dispatchTouchEventSupper(e);
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        if (headerView != null) {
            headerView.setLastUpdateTimeKey(lastUpdateTimeKey);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (headerView != null) {
            headerView.setLastUpdateTimeRelateObject(object);
        }
    }
    public void setOnRefreshScrollListener(OnRefreshScrollListener refreshScrollListener){
        this.refreshScrollListener=refreshScrollListener;
    }

}
