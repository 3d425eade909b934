/*
 * Abstract fragment base that remembers view lookups by id and drops them when its view is
 * destroyed. Subclasses must implement setupViews and setupListeners.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.view.View;

import java.util.HashMap;

/**
 * 带 ViewCache 的 Fragment 基类。
 * <p>
 * 提供 ID→View 的本地缓存，减少重复 findViewById 调用。
 * <p>
 * 覆写了 {@link #onDestroyView()} 以在视图销毁时清理缓存。
 */
public abstract class ViewCacheFragment extends BaseFragment {
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // judgeLazyInit empties the cache, so lookups on a recreated view search the new
        // hierarchy.
        judgeLazyInit();
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // If the root view is missing, returns null and caches nothing. A null from findViewById
        // is stored, but it reads back as null, so the next call searches again.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public abstract void setupViews();

    public abstract void setupListeners();

    public void judgeLazyInit() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
