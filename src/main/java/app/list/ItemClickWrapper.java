package app.list;

import android.view.View;

import app.callback.OnItemClickListener;

import functions.Lambda2;

/**
 * Adapts a two-argument lambda to OnItemClickListener, boxing the position as an Integer.
 */
public final class ItemClickWrapper implements OnItemClickListener {
    public final Lambda2 itemClick;

    @Override
    public final void onItemClick(int i, View view) {
        this.itemClick.invoke(Integer.valueOf(i), view);
    }

    public ItemClickWrapper(Lambda2 itemClick) {
        this.itemClick = itemClick;
    }
}
