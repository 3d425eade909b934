// Stands in for RWidget's RHelper (not served): a view that hands its shape styling to a helper.
package com.ruffian.library.widget.iface;

public interface RHelper<T> {
    T getHelper();
}
