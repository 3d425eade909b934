/*
 * Puts a wheel-style API on the platform NumberPicker. setAdapter copies each item's text into the
 * picker's displayed values and sets the value range to match. Each value change the picker
 * reports goes to the listener as a position. The other setters map onto the picker's own
 * settings, and those with no counterpart do nothing.
 */
package com.syvenex.jrwx.view.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

/**
 * A wheel of items on the platform's NumberPicker: the centre item is the choice, and a stop on
 * another item is reported to the listener.
 */
public class CustomWheelView extends NumberPicker {
    private PositionCallback onItemSelectedListener;

    public CustomWheelView(Context context) {
        super(context);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListWheelAdapter<?> adapter) {
        int count = adapter.getItemsCount();
        // The array has at least one slot because the range is 0 to length - 1: an empty adapter
        // becomes one blank item with range 0 to 0, not a max of -1.
        String[] texts = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i);
        }
        if (count == 0) {
            texts[0] = "";
        }
        // The old texts are cleared before the range changes and the new ones set after it,
        // because the picker rejects displayed values shorter than its range (e.g. 3 old texts
        // against a new max of 4).
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        // The field is read at each change, so the listener may be set before or after setAdapter;
        // setCurrentItem goes through setValue, which reports nothing.
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(newVal);
            }
        });
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int currentItem) {
        setValue(currentItem);
    }

    public void setOnItemSelectedListener(PositionCallback onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setTextColorCenter(int color) {
        setTextColor(color);
    }

    public void setDividerColor(int color) {
        setSelectionDividerHeight(1);
        try {
            // This replaces the picker's private divider drawable; if the lookup fails, the trace
            // is printed and the old divider stays.
            java.lang.reflect.Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(this, new ColorDrawable(color));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void setDiver(boolean show) {
        setSelectionDividerHeight(show ? 1 : 0);
    }

    public void setCenterTextSize(float sp) {
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    /**
     * The platform wheel draws every item in one size, the centre one's.
     */
    public void setOutTextSize(float sp) {
    }

    /**
     * The platform wheel shows three items at a fixed spacing.
     */
    public void setItemsVisibleCount(int count) {
    }

    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setCurved(boolean curved) {
    }
}
