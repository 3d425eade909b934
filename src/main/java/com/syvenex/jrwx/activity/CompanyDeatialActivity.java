/*
 * Shows a stock's company details as three fragment pages in a ViewPager, kept in step with a
 * RadioGroup of tab buttons. BaseActivity calls initView(Bundle) before initData() and initData()
 * before initEvent(), so the views found first are there when the pages are built, and both
 * listeners are set only after the first page and tab are chosen. Page i of fragments and
 * TAB_IDS[i] are the same tab, which is how each listener maps one side onto the other.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.function.CompanyBriefFragment;
import app.function.ShareHolderFragment;
import app.function.TransactionDataFragment;

/**
 * A company's details in three tabs: the company brief, the shareholders and the trading data of
 * the stock in the "name" and "code" extras. The "position" extra (0 to 2) picks the tab shown
 * first, as BriefIntroductionFragment's three entries pass it.
 */
public class CompanyDeatialActivity extends BaseActivity {

    /**
     * The tab buttons in page order.
     */
    public static final int[] TAB_IDS = {R.id.rbTitle0, R.id.rbTitle1, R.id.rbTitle2};

    /**
     * The order here must match TAB_IDS, since both listeners treat index i of each list as the
     * same tab.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public RadioGroup tabGroup;
    public ViewPager pager;

    @Override
    public int getLayout() {
        return R.layout.activity_company_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> finish());
        tabGroup = findViewById(R.id.rgTitle);
        pager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("name");
        String code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.tv_topTitle)).setText(name);

        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        arguments.putString("code", code);
        fragments.add(new CompanyBriefFragment());
        fragments.add(new ShareHolderFragment());
        fragments.add(new TransactionDataFragment());
        for (Fragment fragment : fragments) {
            // Each fragment gets its own Bundle built from the shared one, so no two pages hold
            // the same arguments object.
            fragment.setArguments(new Bundle(arguments));
        }
        // With three pages the limit is 2, which keeps every page within reach of any other, so
        // switching tabs does not rebuild a page's view.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));

        int position = getIntent().getIntExtra("position", 0);
        // A position outside the list falls back to the first tab: for example 5 becomes 0, which
        // also keeps TAB_IDS[position] below from going out of bounds.
        if (position < 0 || position >= fragments.size()) {
            position = 0;
        }
        pager.setCurrentItem(position);
        // The tab is checked before initEvent sets its listener, so this check moves no page; the
        // previous line has already chosen the page.
        tabGroup.check(TAB_IDS[position]);
    }

    @Override
    public void initEvent() {
        // A checked id that is not in TAB_IDS moves nothing. Tapping a tab moves the pager, whose
        // onPageSelected then checks that same tab; a swipe goes the other way.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    pager.setCurrentItem(i);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(TAB_IDS[position]);
            }
        });
    }

    /**
     * The pages, kept as they are made.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list) {
            // Only the page on screen is resumed; the others stay created but are not resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
