/*
 * Callback given an item's position and the view that was clicked.
 */
package app.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
