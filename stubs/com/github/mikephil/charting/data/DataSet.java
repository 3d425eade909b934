// Stands in for MPAndroidChart (not served): the entries of one series with their colours and value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private IValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        // This starting colour is not MPAndroidChart's default.
        colors.add(Color.rgb(100, 160, 220));
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The entries whose x equals xValue, in their order. */
    public List<T> getEntriesForXValue(float xValue) {
        // Scans every entry, so unsorted entries still match; MPAndroidChart binary-searches
        // entries it expects sorted by x.
        List<T> found = new ArrayList<>();
        for (T entry : entries) {
            if (entry.getX() == xValue) {
                found.add(entry);
            }
        }
        return found;
    }

    public List<T> getValues() {
        return entries;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public void setColors(List<Integer> colors) {
        // Copies the colours, where MPAndroidChart keeps the given list.
        this.colors.clear();
        this.colors.addAll(colors);
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    /** The colour of the entry at index; the colours repeat when there are fewer than entries. */
    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Null until set, where MPAndroidChart falls back to a default formatter.
        return valueFormatter;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The size in dp. */
    @Override
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public float getXMin() {
        // Recomputed on each call and NaN with no entries, where MPAndroidChart returns cached
        // ranges; the other three ranges work the same way.
        float min = Float.NaN;
        for (T entry : entries) {
            min = Float.isNaN(min) ? entry.getX() : Math.min(min, entry.getX());
        }
        return min;
    }

    @Override
    public float getXMax() {
        float max = Float.NaN;
        for (T entry : entries) {
            max = Float.isNaN(max) ? entry.getX() : Math.max(max, entry.getX());
        }
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.NaN;
        for (T entry : entries) {
            min = Float.isNaN(min) ? entry.getY() : Math.min(min, entry.getY());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = Float.NaN;
        for (T entry : entries) {
            max = Float.isNaN(max) ? entry.getY() : Math.max(max, entry.getY());
        }
        return max;
    }
}
