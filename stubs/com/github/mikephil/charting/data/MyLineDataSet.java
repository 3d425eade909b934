// Stands in for MPAndroidChart (not served): the app's line series whose value texts go over (0) or under (1) their points.
package com.github.mikephil.charting.data;

import java.util.List;

public class MyLineDataSet extends LineDataSet {

    private int valuePosition;

    public MyLineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public int getValuePosition() {
        return valuePosition;
    }

    public void setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
    }
}
