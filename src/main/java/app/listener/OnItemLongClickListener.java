/*
 * Same shape as OnItemClickListener: one callback with position and view.
 */
package app.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemClick(int position, View view);
}
