/*
 * Cycles a TextSwitcher through a list of strings. start copies the list, shows the first entry
 * and posts next. next moves index on by one, calls setText, which plays the slide animations, and
 * reposts itself every interval ms until stop removes it. The factory builds the switcher's
 * TextViews from textColor and textSize, so setTextStyle updates both the fields and the children
 * that already exist.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of text that scrolls up to the next of its texts every interval, round and round: start
 * with the texts, stop to hold it.
 */
public class VerticalTextView extends TextSwitcher {

    /**
     * A private copy of the caller's list, so later changes to that list do not affect the cycle.
     */
    public final List<String> texts = new ArrayList<>();
    public int textColor = 0xFF333333;
    public float textSize = 14;
    public int index;
    public long interval;

    public final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                return;
            }
            // Wraps to 0 after the last text: with three texts, index goes 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            // Reposting from inside run keeps the cycle going; an interval of 0 reposts it at
            // once.
            postDelayed(this, interval);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setSingleLine();
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return view;
        });
    }

    /**
     * The colour and size (sp) of the text.
     */
    public void setTextStyle(int color, float size) {
        textColor = color;
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Shows the first text, then each next one after interval ms, scrolling for animDuration ms.
     */
    public void start(List<String> texts, long animDuration, long interval) {
        // Removing the pending callback first keeps a second start from running two cycles at
        // once.
        stop();
        this.texts.clear();
        this.texts.addAll(texts);
        this.interval = interval;
        // The new text enters from one view height below and the old one leaves one height upward,
        // both over animDuration.
        setInAnimation(slide(1f, 0f, animDuration));
        setOutAnimation(slide(0f, -1f, animDuration));
        index = 0;
        // With an empty list, nothing is shown or posted.
        if (!this.texts.isEmpty()) {
            // setCurrentText shows the first text without animating it.
            setCurrentText(this.texts.get(0));
            postDelayed(next, interval);
        }
    }

    public void stop() {
        removeCallbacks(next);
    }

    private static Animation slide(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
