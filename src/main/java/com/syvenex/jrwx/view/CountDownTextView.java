/*
 * Makes a text view act as a countdown button. startCountDown saves the current text and color,
 * disables the view and posts tickRunnable. The runnable appends the remaining seconds, reposts
 * itself every second on the view's queue and, at zero, restores the saved text, color and enabled
 * state. The running flag makes any start call during a countdown a no-op.
 */
package com.syvenex.jrwx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvenex.jrwx.R;

@SuppressLint("AppCompatCustomView")
public class CountDownTextView extends TextView {

    public long remainingSeconds;
    public int originalTextColor = Color.WHITE;
    public int unEnableColor = getResources().getColor(R.color.v2_colorPrimary);
    public boolean running;
    public CharSequence originalText;

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // With startCountDown(3) the view shows text "(3)", "(2)", "(1)" one second apart, and
            // the fourth tick restores it; a start value of 0 or less restores on the first tick.
            if (remainingSeconds > 0) {
                setText(originalText + "(" + remainingSeconds + ")");
                remainingSeconds--;
                postDelayed(tickRunnable, 1000);
            } else {
                running = false;
                setEnabled(true);
                setTextColor(originalTextColor);
                setText(originalText);
            }
        }
    };

    public void setUnEnableColor(int unEnableColor) {
        this.unEnableColor = unEnableColor;
    }

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown(long seconds) {
        if (running) {
            return;
        }

        running = true;
        remainingSeconds = seconds;
        originalTextColor = getCurrentTextColor();
        // Each start replaces unEnableColor with the current hint color, so a value given to
        // setUnEnableColor does not survive the next start.
        unEnableColor = getCurrentHintTextColor();
        originalText = getText();
        setEnabled(false);
        setTextColor(unEnableColor);
        // post runs the first tick on the UI thread right away, so the first number shows without
        // a one-second delay.
        post(tickRunnable);
    }
}
