/*
 * Pull-to-refresh header for the cube ptr library. The PtrUIHandler callbacks move the title
 * through pull, release, refreshing and complete hints, spin the logo during a refresh and show a
 * last-update line. The last-update time is stored per key in a private SharedPreferences file,
 * read lazily and written when a refresh completes; with no key the line stays hidden. Every
 * constructor runs initView, which builds the animations and looks up the views the callbacks use.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HeaderWithLogo extends FrameLayout implements PtrUIHandler {

    /**
     * One prefs file for all instances; each header uses its lastUpdateTimeKey as the entry name.
     */
    public static final String LAST_UPDATE_PREF_NAME = "cube_ptr_logo_last_update";

    public TextView lastUpdateView;
    public TextView titleView;
    public ImageView logoView;
    public ImageView refreshIcon;
    public boolean showLastUpdate;
    public String lastUpdateTimeKey;
    public Animation loadingAnimation;

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * -1 means not yet loaded, or nothing stored for the key.
     */
    public long lastUpdateTime = -1;
    public RotateAnimation rotateUpAnimation, rotateDownAnimation;
    public int animDuration = 150;

    public HeaderWithLogo(Context context) {
        super(context);
        initView(context);
    }

    public HeaderWithLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderWithLogo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void resetView() {
        onReset();
    }

    private void showPullDownHint(PtrFrameLayout frame) {
        titleView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    private void showReleaseHint(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    /**
     * Returns null when no time is known, when the stored time is ahead of the clock, or when less
     * than a second has passed. Under a minute it gives the prefix, the seconds and the
     * seconds-ago suffix: 45 s reads as prefix + "45" + suffix. From 60 s on it gives the stored
     * date as MM-dd HH:mm:ss.
     */
    private String getLastUpdateTime() {
        // The stored value is read from prefs only while the cached field is still -1.
        if (lastUpdateTime == -1 && !TextUtils.isEmpty(lastUpdateTimeKey)) {
            lastUpdateTime = getContext().getSharedPreferences(LAST_UPDATE_PREF_NAME, Context.MODE_PRIVATE).getLong(lastUpdateTimeKey, -1);
        }
        if (lastUpdateTime == -1) {
            return null;
        }
        long diffTime = new Date().getTime() - lastUpdateTime;
        int seconds = (int) (diffTime / 1000);
        if (diffTime < 0) {
            return null;
        }
        if (seconds <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.cube_ptr_last_update));

        if (seconds < 60) {
            sb.append(seconds
                    + getContext().getString(R.string.cube_ptr_seconds_ago));
        } else {
            Date lastDate = new Date(lastUpdateTime);
            sb.append(DATE_FORMAT.format(lastDate));
        }

        return sb.toString();
    }

    private void onReset() {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
        // Reset and prepare show the last-update line; refresh begin hides it by clearing
        // showLastUpdate before updating.
        showLastUpdate = true;
        updateLastUpdateText();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showLastUpdate = true;
        updateLastUpdateText();
        titleView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showLastUpdate = false;
        onReset();
        titleView.setVisibility(VISIBLE);
        titleView.setText(R.string.cube_ptr_refreshing);
        logoView.setVisibility(VISIBLE);
        // The loading animation repeats without end until onUIRefreshComplete clears it.
        logoView.startAnimation(loadingAnimation);
        updateLastUpdateText();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        onReset();
        titleView.setVisibility(VISIBLE);
        titleView.setText(getResources()
                .getString(R.string.cube_ptr_refresh_complete));
        logoView.clearAnimation();

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(LAST_UPDATE_PREF_NAME, Context.MODE_PRIVATE);
        // The time is saved only when a key is set; commit writes synchronously, and the cached
        // field is updated too, so the next read skips prefs.
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            lastUpdateTime = new Date().getTime();
            sharedPreferences.edit().putLong(lastUpdateTimeKey, lastUpdateTime).commit();
        }
    }

    private void updateLastUpdateText() {
        if (TextUtils.isEmpty(lastUpdateTimeKey) || !showLastUpdate) {
            lastUpdateView.setVisibility(View.GONE);
        } else {
            String lastUpdate = getLastUpdateTime();
            if (TextUtils.isEmpty(lastUpdate)) {
                lastUpdateView.setVisibility(View.GONE);
            } else {
                lastUpdateView.setVisibility(View.VISIBLE);
                lastUpdateView.setText(lastUpdate);
            }
        }
    }

    /**
     * Empty keys are ignored, so any earlier key stays in effect.
     */
    public void setLastUpdateTimeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastUpdateTimeKey = key;
    }

    /**
     * The key is the object's class name, so every object of one class shares one stored time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Hints change only when the position crosses the refresh offset while touched and status
        // equals 2. Example: with offset 100, last 105 and current 95, the position moves back
        // below the offset, which shows the pull-down hint. A current position exactly at the
        // offset triggers neither branch.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showPullDownHint(frame);
            }
        } else if (currentPos > mOffsetToRefresh
                && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseHint(frame);
            }
        }
    }

    /**
     * Zero or an unchanged duration is ignored; any other value rebuilds all three animations, the
     * loading spin included.
     */
    public void setRotateAniTime(int time) {
        if (time == animDuration || time == 0) {
            return;
        }
        this.animDuration = time;
        initAnimations();
    }

    private void initAnimations() {
        // Both flips rotate 180 degrees about the view center, and fillAfter keeps the final angle
        // after they end.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(animDuration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(animDuration);
        rotateDownAnimation.setFillAfter(true);

        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void initView(Context context) {
        initAnimations();
        View header = LayoutInflater.from(getContext()).inflate(R.layout.prt_header, this);
        titleView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        lastUpdateView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        refreshIcon = (ImageView) header.findViewById(R.id.iv_refresh);
        logoView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_logo);
        resetView();
    }


    /**
     * Refreshes the last-update text once a second while running; start does nothing without a
     * key, and stop removes any pending repost.
     */
    public class AutoRefreshTask implements Runnable {
        public boolean running = false;

        private void start() {
            if (TextUtils.isEmpty(lastUpdateTimeKey)) {
                return;
            }
            running = true;
            run();
        }

        private void stop() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            updateLastUpdateText();
            // The task reposts itself through the header's postDelayed only while running is true.
            if (running) {
                postDelayed(this, 1000);
            }
        }
    }
}
