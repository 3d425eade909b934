/*
 * Hosts three settings pages in a tabbed ViewPager: periods, indicators and K-line options.
 * initData builds tabPages, reusing any fragment the fragment manager restored for each pager
 * slot, and the pager adapter serves pages and titles by position from tabPages and tabTitles. The
 * reset button calls reset on every page. Both the back key and the back button call exitSettings,
 * which calls saveState on every page before finishing.
 */
package com.syvenex.jrwx.activity.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.jrwx.R;

import app.function.IndexSetFragment;
import app.function.KLineSettingsFragment;
import app.function.PeriodSetFragment;
import com.syvenex.jrwx.fragment.SetBaseFragment;

import java.util.ArrayList;

public class KlineSettingActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ImageView backButton;
    public TextView resetButton;
    public TextView titleView;

    /**
     * getPageTitle indexes this array by pager position, so its order and count must match
     * tabPages.
     */
    public String[] tabTitles = new String[]{
            "常用周期设置", "常用指标设置", "K线设置"
    };

    /**
     * Holds the exact fragment instances the pager shows; reset and saveState loop over them.
     */
    public ArrayList<SetBaseFragment> tabPages = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_k_line;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        resetButton = (TextView) findViewById(R.id.tv_topRight);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through exitSettings, so pages save before the activity
        // finishes instead of using default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        titleView.setText("设置");

        resetButton.setVisibility(View.VISIBLE);
        resetButton.setTextSize(12f);
        resetButton.setTextColor(getResources().getColor(R.color.blue_common));
        resetButton.setText("恢复默认");
        resetButton.setBackgroundResource(R.drawable.bg_k_blue_radio);

        // This runs after initView has found viewPager, which restoredPage needs for its id.
        tabPages.add(restoredPage(0, new PeriodSetFragment()));
        tabPages.add(restoredPage(1, new IndexSetFragment()));
        tabPages.add(restoredPage(2, new KLineSettingsFragment()));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return tabPages.get(position);
            }

            @Override
            public int getCount() {
                return tabPages.size();
            }

            @Override
            public @Nullable
            CharSequence getPageTitle(int pos) {
                return tabTitles[pos];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(view -> exitSettings());

        // "恢复默认" calls reset on every page, including ones not yet shown.
        resetButton.setOnClickListener(view -> {
            for (SetBaseFragment i : tabPages) {
                i.reset();
            }
        });
    }

    /**
     * Returns the page the fragment manager restored for this pager position, or the given page.
     */
    private SetBaseFragment restoredPage(int position, SetBaseFragment fallback) {
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:" plus container id
        // and position. After recreation the manager brings those back and the adapter reuses them
        // without calling getItem. Returning the restored instance keeps tabPages pointing at the
        // fragments on screen; otherwise the new fallback is used.
        Fragment f = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return f instanceof SetBaseFragment ? (SetBaseFragment) f : fallback;
    }

    /**
     * saveState runs on each page before finish, for both the back key and the back button.
     */
    private void exitSettings() {
        for (SetBaseFragment i : tabPages) {
            i.saveState();
        }
        finish();
    }
}
