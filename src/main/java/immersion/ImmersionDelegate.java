/*
 * Turns a Fragment's lifecycle and visibility hint into lazy-loading callbacks on that same
 * object, seen as an ImmersionOwner. The hosting fragment forwards onCreate, onActivityCreated,
 * hint changes, pause, resume, configuration changes and destroy here. Flags make onLazyInitView
 * and onLazyLoadOnce fire at most once each. onLazyLoad fires on every qualifying visible event
 * while needLazyLoad returns true. After onDestroy both references are null, so every method does
 * nothing and isUserVisible returns false.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import g.i0_2;

public class ImmersionDelegate {
    public Fragment fragment;
    public ImmersionOwner owner;

    // 创建标示
    public boolean created;
    /**
     * Set the first time onLazyLoadOnce runs and never reset, so later visible events skip it.
     */
    public boolean loadedOnce;
    /**
     * Set by whichever of onCreate or the first visible hint change calls onLazyInitView first.
     */
    public boolean initViewDone;

    /**
     * The fragment must also implement ImmersionOwner, otherwise this throws
     * IllegalArgumentException; fragment and owner then refer to one object.
     */
    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
        owner = (ImmersionOwner) fragment;
    }

    public void onActivityCreated(@i0_2 Bundle savedInstanceState) {
        // Until this is true, hint changes only initialise the view; loads and visibility
        // callbacks wait for activity creation.
        created = true;
        //根据页面显示状态判断是否加载
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.needLazyLoad()) {
                owner.onLazyLoad();
            }
            if (!loadedOnce) {
                owner.onLazyLoadOnce();
                loadedOnce = true;
            }
        }
    }

    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        if (fragment != null) {
            if (fragment.getUserVisibleHint()) {
                //可见时加载数据,第一次必初始化数据
                if (!initViewDone) {
                    owner.onLazyInitView();
                    initViewDone = true;
                }
                // A hint that turns visible before onActivityCreated only runs onLazyInitView
                // here; the load then happens in onActivityCreated.
                if (created && fragment.getUserVisibleHint()) {
                    if (owner.needLazyLoad()) {
                        owner.onLazyLoad();
                    }
                    if (!loadedOnce) {
                        owner.onLazyLoadOnce();
                        loadedOnce = true;
                    }
                    owner.onVisible();
                }
            } else {
                // Hiding before onActivityCreated reports nothing, so onInvisible never precedes
                // the first load.
                if (created) {
                    owner.onInvisible();
                }
            }
        }
    }

    public void onPause() {
        if (fragment != null) {
            // Unlike onResume, this ignores the visible hint, so a hidden fragment still gets
            // onInvisible on pause.
            owner.onInvisible();
        }
    }

    public void onResume() {
        if (fragment != null && fragment.getUserVisibleHint()) {
            owner.onVisible();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change reloads and reports visible again but never repeats
        // onLazyLoadOnce.
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.needLazyLoad()) {
                owner.onLazyLoad();
            }
            owner.onVisible();
        }
    }

    public void setFragmentHidden(boolean hidden) {
        if (fragment != null) {
            // In ImmersionFragment the overridden setUserVisibleHint routes this back into
            // onUserVisibleHintChanged, so hiding triggers onInvisible.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    public boolean isUserVisible() {
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }

    public void onCreate(@i0_2 Bundle savedInstanceState) {
        //根据页面显示状态判断是否初始化
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (!initViewDone) {
                owner.onLazyInitView();
                initViewDone = true;
            }
        }
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }
}
