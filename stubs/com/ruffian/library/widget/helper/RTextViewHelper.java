// Stands in for RWidgetHelper (com.ruffian.library, not served): the background helper of a text view.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper {

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        super(context, view, attrs);
    }

    /**
     * Touches and the enabled state change nothing here: no pressed or disabled look is set, so
     * the view keeps its one look.
     */
    public void onTouchEvent(MotionEvent event) {
    }

    public void setEnabled(boolean enabled) {
    }
}
