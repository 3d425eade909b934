/*
 * A ViewPager that can be locked against user swipes and can page itself on a timer. A
 * self-reposting Runnable advances the shared currentPage field, and a page-change listener keeps
 * that field in step with the visible page. The timer pauses while the user drags and resumes when
 * the pager goes idle. isScheduled makes sure at most one timer chain is posted. Exceptions thrown
 * during touch dispatch or interception are swallowed, and the event is reported as not handled.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public boolean canScroll = true;
    public boolean autoScroll = false;
    public int currentPage;
    /**
     * -1 means plain wrap-around to page 0; any other value keeps the timer inside a middle window
     * that skips loopCount/2 pages at each end.
     */
    public int loopCount = -1;
    public boolean isScheduled;
    public static final long AUTO_SCROLL_INTERVAL = 5000;

    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            int count = getChildCount();
            if (getAdapter() != null) {
                count = getAdapter().getCount();
            }
            // With loopCount set, wrapping skips half of loopCount at each end: for count 100 and
            // loopCount 10, reaching page 95 resets to page 5.
            if (loopCount != -1) {
                if (currentPage >= count - loopCount / 2) {
                    currentPage = loopCount / 2;
                }
            } else {
                if (currentPage >= count) {
                    currentPage = 0;
                }
            }
            setCurrentItem(currentPage);
            // Reposting from inside the task keeps the chain running, so isScheduled stays true
            // until updateAutoScroll(false) removes the callback.
            postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
        }
    };

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener(context);
    }

    public MyViewPager(Context context) {
        super(context);
        initPageListener(context);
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

    /**
     * 是否可以滚动
     */
    public boolean isCanScroll() {
        return canScroll;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing to intercept or handle touches only blocks swipes; setCurrentItem from the
        // timer still changes pages.
        if (!canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);

        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setAutoScroll(boolean scroll) {
        autoScroll = scroll;
        updateAutoScroll(scroll);
    }

    /**
     * 设置
     *
     * @param scroll true 可以 ， false 不可以
     */
    public void setCanScroll(boolean scroll) {
        canScroll = scroll;
    }

    /**
     * loopCount is stored before scheduling so the first tick already uses it.
     */
    public void configureAutoScroll(boolean auto, int  loopCount) {
        this.loopCount = loopCount;
        setAutoScroll(auto);
    }

    private void initPageListener(Context context) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncing after every selection, manual or automatic, makes the next tick continue
                // from the page the user left.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging cancels the pending tick, and going idle posts a fresh one, so the next
                // automatic move comes a full interval after the user lets go; settling leaves the
                // timer alone.
                if (autoScroll) {
                    switch (state) {
                        case SCROLL_STATE_IDLE: {
                            updateAutoScroll(true);
                            break;
                        }
                        case SCROLL_STATE_DRAGGING: {
                            updateAutoScroll(false);
                            break;
                        }
                        case SCROLL_STATE_SETTLING: {
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void updateAutoScroll(boolean enableScroll) {
        // Stopping must still work after auto scroll has been turned off
        if (enableScroll && !autoScroll) {
            return;
        }
        if (enableScroll) {
            if (!isScheduled) {
                isScheduled = true;
                // Only the first enable posts; repeated calls while scheduled neither stack
                // runnables nor shorten the delay.
                postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
            }

        } else {
            if (isScheduled) {
                isScheduled = false;
                removeCallbacks(autoScrollTask);
            }

        }
    }

}
