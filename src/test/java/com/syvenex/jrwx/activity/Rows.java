/*
 * Reads a RecyclerView's rows without a layout pass by asking its adapter to create and bind a
 * fresh view holder for a position. Rows outside the visible area can be read this way, and each
 * call builds a new view.
 */
package com.syvenex.jrwx.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The rows of a list, bound one at a time as the list would bind them.
 */
public final class Rows {

    private Rows() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    public static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so polling conditions can run before the screen has
        // loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
