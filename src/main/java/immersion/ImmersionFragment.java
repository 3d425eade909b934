/*
 * Abstract Fragment that forwards its lifecycle and visibility callbacks to an ImmersionDelegate
 * built on itself, always after calling super. Subclasses must implement onLazyLoad; the other
 * owner hooks have empty bodies and needLazyLoad returns true, so onLazyLoad runs on every visible
 * trigger the delegate sees.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import g.i0_2;

public abstract class ImmersionFragment extends Fragment implements ImmersionOwner {
    /**
     * Created during field initialisation with this, which passes the delegate's ImmersionOwner
     * check because this class implements it.
     */
    public ImmersionDelegate delegate = new ImmersionDelegate(this);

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
    public void onCreate(@i0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden maps to a false visible hint, which reaches the delegate again through
        // setUserVisibleHint below.
        delegate.setFragmentHidden(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first because the delegate reads the new value from getUserVisibleHint rather
        // than from its argument.
        super.setUserVisibleHint(isVisibleToUser);
        delegate.onUserVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public boolean needLazyLoad() {
        return true;
    }

    @Override
    public void onLazyLoadOnce() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyInitView() {

    }
}
