/*
 * Shows a screen made of the fragment_price_warn layout. The event, view and data hooks only check
 * their parameters. The rest of the code keeps a cache of views keyed by id, which is emptied when
 * the view is destroyed.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvenex.jrwx.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PriceWarnFragment extends BaseFragment {
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_price_warn;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle bundle, @NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    }

    @Override
    public void initData() {
    }

    /**
     * Checks the map first and creates it on first use. On a miss it searches the current root
     * view and stores the result. While getView() is null, for example before the view exists or
     * after it is destroyed, it returns null and caches nothing.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views from a destroyed hierarchy from being handed out after a new
        // view is created.
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
