// Stands in for RWidgetHelper (com.ruffian.library, not served): a view whose background is kept by a helper.
package com.ruffian.library.widget.iface;

public interface RHelper<T> {

    T getHelper();
}
