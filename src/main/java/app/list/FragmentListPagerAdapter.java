/*
 * Backs a pager with a caller-supplied fragment list; page count and pages come straight from that
 * list, and every page is reported as changed so edits to the list rebuild the pages.
 */
package app.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.function.BaseLazyFragment;

/**
 * 单适配器 管理多个Fragment 的switch
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    public List<BaseLazyFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        // Behavior value 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page
        // reaches the resumed state.
        super(fm, 1);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return  fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE (-2) makes the pager drop and recreate every page on notifyDataSetChanged.
        return -2;
    }
}
