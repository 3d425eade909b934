package com.syvenex.jrwx.view.wheelview;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The items of a wheel, shown by their picker text (or as text when they have none).
 */
public class ListWheelAdapter<T> {
    private final List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        T item = items.get(index);
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }
}
