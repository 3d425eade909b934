/*
 * Reads and updates the shared AppConfig.refreshTime through radio buttons. initData checks the
 * button matching the current value, onCheckedChanged writes the value for the clicked button, and
 * onResume shows a network status line. Both the back arrow and the back key go through
 * saveRefreshRate, so every way out shown here stores the value before closing.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

import n7.Downloader;

import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * Lets the user pick a refresh interval. The choice lives in AppConfig.refreshTime and is written
 * to "sp_setting" under "refresh_time" only when leaving via the back arrow or back key.
 */
public class RefreshRateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public ImageView ivTopLeft;
    public TextView tvTopTitle;
    public TextView tvNetStatus;
    public RadioGroup radioGroup3g4g;
    public RadioGroup radioGroupWifi;
    public final int f = 0;
    public final int bb = 3;
    public final int cc = 5;
    public final int dd = 10;
    public final int ee = 15;

    public final int ff = 30;
    public final int gg = 60;

    public SharedPreferencesHelper sharedPrefs;

    @Override
    public void initView(Bundle bundle) {
        this.ivTopLeft = (ImageView) findViewById(R.id.iv_topLeft);
        this.tvTopTitle = (TextView) findViewById(R.id.tv_topTitle);
        this.tvNetStatus = (TextView) findViewById(R.id.tv_net_status);
        this.radioGroup3g4g = (RadioGroup) findViewById(R.id.rg_3g4g);
        this.radioGroupWifi = (RadioGroup) findViewById(R.id.rg_wifi);
        this.ivTopLeft.setImageResource(R.mipmap.back_arrow);
        this.tvTopTitle.setText("设置刷新频率");
    }

    @Override
    public void initEvent() {
        // The back arrow saves before closing, just as the back key does.
        this.ivTopLeft.setOnClickListener(view -> {

            RefreshRateActivity.this.saveRefreshRate();
        });

        // One listener serves both groups; it switches only on the checked button id, so it does
        // not matter which group the button belongs to.
        this.radioGroup3g4g.setOnCheckedChangeListener(this);
        this.radioGroupWifi.setOnCheckedChangeListener(this);
    }

    /**
     * Writes the current AppConfig.refreshTime whether or not it was changed, then closes the
     * screen.
     */
    private void saveRefreshRate() {
        this.sharedPrefs = new SharedPreferencesHelper(this, "sp_setting");
        this.sharedPrefs.putInt("refresh_time", AppConfig.refreshTime);
        finish();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each button id maps to a fixed number: rb0 to 0, rb01 to 3, rb1 to 5 and so on up to rb5
        // to 60. Any other id, including the -1 a RadioGroup reports when its selection is
        // cleared, leaves refreshTime unchanged.
        switch (i) {
            case R.id.rb0:
                AppConfig.refreshTime =0;
                break;
            case R.id.rb01:
                AppConfig.refreshTime =3;

                break;
            case R.id.rb1:
                AppConfig.refreshTime =5;

                break;
            case R.id.rb2:
                AppConfig.refreshTime =10;

                break;
            case R.id.rb3:
                AppConfig.refreshTime =15;

                break;
            case R.id.rb4:
                AppConfig.refreshTime =30;

                break;
            case R.id.rb5:
                AppConfig.refreshTime =60;

                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {

        // Key code 4 is the back key; returning true stops the default back handling, which would
        // otherwise close the screen without saving.
        if (i == 4) {
            saveRefreshRate();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the results 1, 2 and -1 set a message; any other result leaves the status text as
        // it was.
        switch (Downloader.getNetworkType(this)) {
            case 1:
                this.tvNetStatus.setText("当前网络状态：WIFI");
                return;
            case 2:
                this.tvNetStatus.setText("当前网络状态：3G/4G");
                return;
            case -1:
                this.tvNetStatus.setText("网络不给力，请检查网络设置。");
                return;
        }
    }

    @Override
    public void initData() {
        // Only the seven values the buttons produce select a button, and only in radioGroup3g4g;
        // any other value, such as 7, leaves both groups unchecked.
        switch (AppConfig.refreshTime) {
            case 0:
                radioGroup3g4g.check(R.id.rb0);
                break;
            case 3:
                radioGroup3g4g.check(R.id.rb01);
                break;

            case 5:
                radioGroup3g4g.check(R.id.rb1);
                break;
            case 10:
                radioGroup3g4g.check(R.id.rb2);
                break;
            case 15:
                radioGroup3g4g.check(R.id.rb3);
                break;
            case 30:
                radioGroup3g4g.check(R.id.rb4);
                break;
            case 60:
                radioGroup3g4g.check(R.id.rb5);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_refresh_rate;
    }
}
