/*
 * Hosts two warning pages, a PriceWarnFragment and a MonitorWarnFragment, in a ViewPager under a
 * two-button radio group. The tabs and the pager stay in step both ways: checking a button moves
 * the pager, and swiping to a page checks the matching button. Tab index 0 and page 0 are the
 * price page and index 1 the monitor page, fixed by the order in which the fragments are added.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;

import androidx.annotation.Nullable;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import app.function.MonitorWarnFragment;
import app.function.PriceWarnFragment;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class EarlyWarningActivity extends BaseActivity {


    /**
     * Page order for the pager; each index must match the tab ids used in initEvent.
     */
    public List<Fragment> fragments = new ArrayList<>();
    //预警的两个页面
    public RadioGroup tabGroup;
    public RadioButton priceTab;
    public RadioButton monitorTab;
    public ViewPager pager;

    public SharedPreferencesHelper preferences;

    @Override
    public int getLayout() {
        return R.layout.activity_early_warning;
    }

    @Override
    public void initData() {
        priceTab.setText("价格预警");
        monitorTab.setText("监控预警");
        // Price must be added first and monitor second, because position 0 is paired with rbTitle0
        // and position 1 with rbTitle1.
        fragments.add(new PriceWarnFragment());
        fragments.add(new MonitorWarnFragment());
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));

    }

    @Override
    public void initOther() {
    }

    @Override
    public void initEvent() {
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Any id other than rbTitle0 selects page 1.
            if (checkedId == R.id.rbTitle0) {
                selectPage(0);
            } else {
                selectPage(1);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Checking a tab fires the listener above, which only asks for the page that
                    // is already current, so the two listeners agree rather than loop.
                    tabGroup.check(R.id.rbTitle0);
                } else {
                    tabGroup.check(R.id.rbTitle1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> {
            StockUtils.hideKeyboard(EarlyWarningActivity.this);
            finish();
        });
        tabGroup = findViewById(R.id.rgTitle);
        priceTab = findViewById(R.id.rbTitle0);
        monitorTab = findViewById(R.id.rbTitle1);
        pager = findViewById(R.id.viewPager);
        preferences = new SharedPreferencesHelper(this, "sp_setting");
        // Starts with the first tab checked so the radio group matches the pager's first page.
        tabGroup.check(R.id.rbTitle0);
    }

    /**
     * ViewPager的适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the list passed in, so getCount and getItem follow the activity's fragments list
         * and its order.
         */
        public List<Fragment> fragmentList;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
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

    /**
     * Single place that turns a tab index into a pager move.
     */
    private void selectPage(int index) {
        pager.setCurrentItem(index);
    }
}
