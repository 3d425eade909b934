/*
 * Pager adapter base that keeps FragmentStatePagerAdapter's saved state but clears the
 * per-fragment saved states inside it, so restored pages start without their earlier state.
 */
package app.list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NoStateFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public NoStateFragmentPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    // 不保存各Fragment的状态
    @Override
    @Nullable
    public Parcelable saveState() {
        Parcelable state = super.saveState();
        // Only a Bundle can be edited; any other state object passes through unchanged.
        if (state instanceof Bundle) {
            ((Bundle) state).putParcelableArray("states", null);
        }
        return state;
    }
}
