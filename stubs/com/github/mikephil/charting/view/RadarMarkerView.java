// Stands in for MPAndroidChart (not served): the app's radar marker: shows the tapped entry's data (its value with unit) in the layout's text view.
package com.github.mikephil.charting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class RadarMarkerView extends MarkerView {

    private final TextView content;

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        content = findTextView(this);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        if (content != null) {
            content.setText(entry.getData() != null ? entry.getData().toString() : String.valueOf(entry.getY()));
        }
        super.refreshContent(entry, highlight);
    }
}
