package com.syvenex.jrwx.fragment;

import android.view.View;

/**
 * A page of the chart settings screen. The screen calls reset on every page to restore the
 * defaults, and saveState on every page before it closes.
 */
public abstract class SetBaseFragment extends BaseFragment {

    /**
     * 恢复默认设置
     */
    public abstract void reset();

    /**
     * 保存当前设置
     */
    public abstract void saveState();

    public View findViewCached(int id) {
        return _$_findCachedViewById(id);
    }

    /**
     * Empties the view cache.
     */
    public void judgeLazyInit() {
        _$_clearFindViewByIdCache();
    }
}
