// Stands in for MPAndroidChart (not served): runs the phases (0 to 1) that grow a chart in along X and Y.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(animation -> phaseX = (float) animation.getAnimatedValue());
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillisY);
        animatorY.addUpdateListener(animation -> phaseY = (float) animation.getAnimatedValue());
        if (durationMillisX > durationMillisY) {
            animatorX.addUpdateListener(listener);
        } else {
            animatorY.addUpdateListener(listener);
        }
        phaseX = 0f;
        phaseY = 0f;
        animatorX.start();
        animatorY.start();
    }
}
