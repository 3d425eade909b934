// Stands in for the ExpandableTextView library (not served): a text that shows its first lines and
// opens to its full length when tapped, and closes again on the next tap, telling a listener.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    /**
     * The lines shown while closed.
     */
    private static final int SHRINK_LINES = 3;

    private OnExpandListener expandListener;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(SHRINK_LINES);
        setOnClickListener(this);
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Opens a closed text and closes an open one.
     */
    @Override
    public void onClick(View view) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : SHRINK_LINES);
        if (expandListener != null) {
            if (expanded) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }
}
