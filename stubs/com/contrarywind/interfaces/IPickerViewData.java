// Stands in for the Android-PickerView wheel library (not served): an item that a wheel shows as text.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
