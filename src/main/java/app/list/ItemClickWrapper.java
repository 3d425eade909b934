/*
 * Adapts a Kotlin two-argument function into an OnItemClickListener, boxing the position as an
 * Integer before invoking it with the clicked view.
 */
package app.list;

import android.view.View;

import app.listener.OnItemClickListener;

import kotlin.jvm.functions.Function2;

public final class ItemClickWrapper implements OnItemClickListener {
    public final Function2 itemClick;

    @Override
    public final void onItemClick(int i, View view) {
        this.itemClick.invoke(Integer.valueOf(i), view);
    }

    public ItemClickWrapper(Function2 itemClick) {
        this.itemClick = itemClick;
    }
}
