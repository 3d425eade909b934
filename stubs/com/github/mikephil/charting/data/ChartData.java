// Stands in for MPAndroidChart (not served): the data sets a chart draws, with their joint ranges and value text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> dataSets = new ArrayList<>();

    public ChartData() {
    }

    /**
     * Copies the sets into its own list, where MPAndroidChart keeps the caller's list itself.
     */
    public ChartData(List<T> dataSets) {
        if (dataSets != null) {
            this.dataSets.addAll(dataSets);
        }
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * Recomputed on each call and NaN with no entries, where MPAndroidChart returns ranges cached
     * when the data changes.
     */
    public float getXMin() {
        float min = Float.NaN;
        for (T set : dataSets) {
            min = least(min, set.getXMin());
        }
        return min;
    }

    public float getXMax() {
        float max = Float.NaN;
        for (T set : dataSets) {
            max = most(max, set.getXMax());
        }
        return max;
    }

    public float getYMin() {
        float min = Float.NaN;
        for (T set : dataSets) {
            min = least(min, set.getYMin());
        }
        return min;
    }

    public float getYMax() {
        float max = Float.NaN;
        for (T set : dataSets) {
            max = most(max, set.getYMax());
        }
        return max;
    }

    protected static float least(float a, float b) {
        return Float.isNaN(a) ? b : Float.isNaN(b) ? a : Math.min(a, b);
    }

    protected static float most(float a, float b) {
        return Float.isNaN(a) ? b : Float.isNaN(b) ? a : Math.max(a, b);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }
}
