/*
 * Drives only onLazyLoad: every forwarded event goes through tryLazyLoad, which fires when the
 * fragment is set, onActivityCreated has run, the hint is visible and needLazyLoad agrees. Nothing
 * is tracked as done, so each qualifying event loads again. onDestroy clears both references,
 * turning later calls into no-ops.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import g.i0_2;

public class SimpleImmersionDelegate {
    public Fragment fragment;
    public SimpleImmersionOwner owner;
    public boolean created;

    /**
     * Throws IllegalArgumentException unless the fragment implements SimpleImmersionOwner.
     */
    public SimpleImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof SimpleImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        owner = (SimpleImmersionOwner) fragment;
    }

    private void tryLazyLoad() {
        if (fragment != null && created && fragment.getUserVisibleHint() && owner.needLazyLoad()) {
            owner.onLazyLoad();
        }
    }

    public void onActivityCreated(@i0_2 Bundle savedInstanceState) {
        created = true;
        tryLazyLoad();
    }

    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        // The argument is ignored; the hint is read from the fragment, so its value must already
        // be set.
        tryLazyLoad();
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        tryLazyLoad();
    }

    public void setFragmentHidden(boolean hidden) {
        if (fragment != null) {
            fragment.setUserVisibleHint(!hidden);
        }
    }

    public boolean isUserVisible() {
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }
}
