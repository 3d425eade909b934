package app.list;

import androidx.fragment.app.Fragment;

import g.h0_2;

import java.util.List;

import app.function.BaseLazyFragment;

/**
 * 单适配器 管理多个Fragment 的switch
 */
public class FragmentListPagerAdapter extends q1.m_2 {

    /**
     * Pages come from this list. The count and page i follow it directly.
     */
    public List<BaseLazyFragment> fragments;

    public FragmentListPagerAdapter(q1.h_2 fm, List<BaseLazyFragment> fragments) {
        super(fm, 1);
        this.fragments = fragments;
    }


    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment c(int position) {
        // Returns the stored instance, so each position always maps to the same fragment object.
        return  fragments.get(position);
    }

    @Override
    public int a(@h0_2 Object object) {
        return -2;
    }
}
