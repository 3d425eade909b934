/*
 * Abstract Fragment that forwards activity creation, configuration changes, hiding, hint changes
 * and destroy to a SimpleImmersionDelegate built on itself, after calling super. Subclasses supply
 * onLazyLoad; needLazyLoad returns true.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import g.i0_2;

public abstract class SimpleImmersionFragment extends Fragment implements SimpleImmersionOwner {
    public SimpleImmersionDelegate delegate = new SimpleImmersionDelegate(this);

    @Override
    public void onActivityCreated(@i0_2 Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding becomes a false visible hint, which comes back through setUserVisibleHint to the
        // delegate.
        delegate.setFragmentHidden(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super first, so the delegate reads the updated hint.
        delegate.onUserVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public boolean needLazyLoad() {
        return true;
    }
}
