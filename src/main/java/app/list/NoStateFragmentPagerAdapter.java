package app.list;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class NoStateFragmentPagerAdapter extends q1.m_2 {
    public NoStateFragmentPagerAdapter(@vg.d_2 q1.h_2 fm) {
        super(fm);
    }

    // 不保存各Fragment的状态
    @Override
    @vg.e_2
    public Parcelable c() {
        // Clears the "states" array in the saved Bundle so per-fragment state is not kept. Results
        // that are not a Bundle pass through unchanged.
        Parcelable state = super.c();
        if (state instanceof Bundle) {
            ((Bundle) state).putParcelableArray("states", null);
        }
        return state;
    }
}
