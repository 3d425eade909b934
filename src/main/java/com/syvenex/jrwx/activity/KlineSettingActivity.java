/*
 * Hosts three setting pages (periods, indicators, K-line) in a ViewPager with tabs. The top-right
 * restore button calls reset on every page. The back key and the top-left icon call save on every
 * page and then finish, so each page persists its own settings.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.jrwx.R;

import fragment.IndexSettingPage;
import fragment.KlineSettingPage;
import fragment.PeriodSettingPage;
import fragment.SettingPage;

import g.i0_2;

import java.util.ArrayList;

import q1.m_2;

/**
 * kline_setting
 */

public class KlineSettingActivity extends BaseActivity {

    /**
     * Titles are looked up by page position, so their order must match the order in which pages
     * are added in initData.
     */
    public String[] tabTitles = new String[]{"常用周期设置", "常用指标设置", "K线设置"};
    public ImageView backbutton;
    public TextView rightButton;
    public ViewPager viewPager;
    public TextView titleView;
    public TabLayout tabLayout;
    public ArrayList<SettingPage> pages = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_k_line;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backbutton = (ImageView) findViewById(R.id.iv_topLeft);
        rightButton = (TextView) findViewById(R.id.tv_topRight);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    public void initData() {
        titleView.setText("设置");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextSize(12);
        rightButton.setTextColor(getResources().getColor(R.color.blue_common));
        rightButton.setText("恢复默认");
        rightButton.setBackgroundResource(R.drawable.bg_k_blue_radio);

        pages.add(new PeriodSettingPage());
        pages.add(new IndexSettingPage());
        pages.add(new KlineSettingPage());

        // The overrides give the pager the page count, the page at a position and its tab title,
        // all taken from pages and tabTitles.
        m_2 adapter = new m_2(getSupportFragmentManager()) {
            @Override
            public int a() {
                return pages.size();
            }

            @Override
            public Fragment c(int position) {
                return pages.get(position);
            }

            @i0_2
            @Override
            public CharSequence a(int position) {
                return tabTitles[position];
            }
        };
        viewPager.setAdapter(adapter);
        // Runs after setAdapter, so the tabs follow a pager that already has its pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {

        backbutton.setOnClickListener((v) -> {
            saveAndExit();
        });

        rightButton.setOnClickListener((v) -> {
            // Reset is sent to each page in pages, not just the visible tab.
            for (SettingPage page : pages) {
                page.reset();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through saveAndExit, so a back press saves all pages before
        // the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveAndExit() {
        for (SettingPage page : pages) {
            page.save();
        }
        finish();
    }
}
