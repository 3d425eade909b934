package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that stops as soon as the target row is fully on screen, without snapping it to
 * the top or bottom edge.
 */
public class NoSnapSmoothScroller extends LinearSmoothScroller {

    public NoSnapSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_ANY;
    }
}
