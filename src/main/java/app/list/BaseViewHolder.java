/*
 * View holder that caches child view lookups by id, so repeated binds skip the view-tree search,
 * and offers chainable setters for common bindings.
 */
package app.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily by findViewById.
     */
    public SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    // Looks the view up once and caches it by id.
    public <T extends View> T findViewById(int id) {
        View view = this.views.get(id);
        // A missing id stores null, so the tree search runs again on every call for that id.
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        // Unchecked cast: the caller's T decides the type, and a mismatch throws
        // ClassCastException where the result is used.
        return (T) view;
    }

    /**
     * Returns the holder so calls can chain, as PingAdapter does.
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) findViewById(viewId)).setText(value);
        return this;
    }

    public <T extends View> T findById(int id) {
        return findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public BaseViewHolder setText2(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    /**
     * Unlike setText, these return the view rather than the holder, so they do not chain.
     */
    public View setOnClickListener(int viewID, View.OnClickListener listener) {
        View view = findViewById(viewID);
        view.setOnClickListener(listener);
        return view;
    }

    public View setVisibility(int viewID, int visibility) {
        View view = findViewById(viewID);
        view.setVisibility(visibility);
        return view;
    }
}
