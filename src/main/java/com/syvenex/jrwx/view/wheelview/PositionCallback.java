package com.syvenex.jrwx.view.wheelview;

/**
 * Told the position of the item that a wheel has stopped on.
 */
public interface PositionCallback {
    void onItemSelected(int position);
}
