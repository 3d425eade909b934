/*
 * Lets the user pick a refresh interval, or none, from radio buttons. The choice goes into the
 * static AppConfig.refreshTime as soon as a button is checked, and is written to the sp_setting
 * preferences only when the page is left. initData checks the button matching the current value,
 * both radio groups report to onCheckedChanged, and both the back arrow and the back key go
 * through saveRefreshTime. onResume shows the current network type.
 */
package com.syvenex.jrwx.activity.cm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.http.ApiRequests;
import app.quota.AppConfig;

import com.syvenex.jrwx.R;

import com.syvenex.jrwx.activity.base.BaseActivity;

/**
 * 刷新率设置
 */
public class RefreshRateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public ImageView backButton;
    public TextView titleView;
    public RadioGroup radioGroup3g4g;
    public RadioGroup radioGroupWifi;
    public TextView networkStatusView;

    public SharedPreferencesHelper preferences;

    /**
     * Each interval is a final int initialized with a constant, which makes it a compile-time
     * constant that the switch cases below can use. These numbers are the values stored in
     * refreshTime.
     */
    public final int intervalNone = 0;
    public final int interval3 = 3;
    public final int interval5 = 5;
    public final int interval10 = 10;
    public final int interval15 = 15;
    public final int interval30 = 30;
    public final int interval60 = 60;

    @Override
    public int getLayout() {
        return R.layout.activity_refresh_rate;
    }

    @Override
    public void initData() {
        // Maps the current value to its button; for example, refreshTime 10 checks rb2. A value
        // outside these seven cases leaves every button unchecked. Only radioGroup3g4g is set
        // here, never radioGroupWifi.
        switch (AppConfig.refreshTime) {
            case intervalNone:
                radioGroup3g4g.check(R.id.rb0);
                break;
            case interval3:
                radioGroup3g4g.check(R.id.rb01);
                break;
            case interval5:
                radioGroup3g4g.check(R.id.rb1);
                break;
            case interval10:
                radioGroup3g4g.check(R.id.rb2);
                break;
            case interval15:
                radioGroup3g4g.check(R.id.rb3);
                break;
            case interval30:
                radioGroup3g4g.check(R.id.rb4);
                break;
            case interval60:
                radioGroup3g4g.check(R.id.rb5);
                break;
        }
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRefreshTime();
            }
        });
        radioGroup3g4g.setOnCheckedChangeListener(this);
        // Both groups share one listener, so a change in either group overwrites the same
        // refreshTime.
        radioGroupWifi.setOnCheckedChangeListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        networkStatusView = findViewById(R.id.tv_net_status);
        radioGroup3g4g = findViewById(R.id.rg_3g4g);
        radioGroupWifi = findViewById(R.id.rg_wifi);

        backButton.setImageResource(R.mipmap.back_arrow);
        titleView.setText("设置刷新频率");
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the checked button. Ids not listed here, including -1 when a group is
        // cleared, leave refreshTime unchanged.
        switch (i) {
            case R.id.rb0:
                AppConfig.refreshTime = intervalNone;
                break;
            case R.id.rb01:
                AppConfig.refreshTime = interval3;
                break;
            case R.id.rb1:
                AppConfig.refreshTime = interval5;
                break;
            case R.id.rb2:
                AppConfig.refreshTime = interval10;
                break;
            case R.id.rb3:
                AppConfig.refreshTime = interval15;
                break;
            case R.id.rb4:
                AppConfig.refreshTime = interval30;
                break;
            case R.id.rb5:
                AppConfig.refreshTime = interval60;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key makes the save run before finish, and returning true keeps the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveRefreshTime();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        int netType = ApiRequests.getNetworkType(this);
        // Only -1, 1 and 2 change the text. Any other value from getNetworkType leaves the
        // previous text in place.
        switch (netType) {
            case -1:
                networkStatusView.setText("网络不给力，请检查网络设置。");
                break;
            case 1:
                networkStatusView.setText("当前网络状态：WIFI");
                break;
            case 2:
                networkStatusView.setText("当前网络状态：3G/4G");
                break;
        }
    }

    private void saveRefreshTime() {
        // A new helper is created on every save. putInt runs before finish, so the value under
        // refresh_time is written before the page closes.
        preferences = new SharedPreferencesHelper(this, "sp_setting");
        preferences.putInt("refresh_time",AppConfig.refreshTime);
        finish();
    }
}
