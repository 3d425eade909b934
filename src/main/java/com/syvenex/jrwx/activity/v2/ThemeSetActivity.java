package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.ThemeEvent;

import app.quota.AppConfig;

import hf.c_2;

import lf.e_2;

import tf.d_2;

import x7.CommonUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * Theme settings: big text and night mode. Each change is saved and then announced with an event.
 */
public class ThemeSetActivity extends BaseActivity {
	public ImageView backIcon;
	public TextView titleText;
	public SharedPreferencesHelper prefs;
	public SwitchCompat bigTextSwitch;
	public SwitchCompat nightSwitch;

	@Override
	public int getLayoutId() {
		return R.layout.v2_activity_theme_setting;
	}

	@Override
	public void initViews(@e_2 Bundle savedInstanceState) {
		backIcon = findViewById(R.id.iv_topLeft);
		titleText = findViewById(R.id.tv_topTitle);
		titleText.setText("设置主题");
		bigTextSwitch = findViewById(R.id.chb_show_big_text);
		nightSwitch = findViewById(R.id.chb_night);
		prefs = new SharedPreferencesHelper(this, "sp_setting");
	}

	@Override
	public void initData() {
		// This is the same "font_big_size" key the live-room edit screen reads and writes.
		bigTextSwitch.setChecked(prefs.getBoolean("font_big_size", false));
		nightSwitch.setChecked(CommonUtils.isNightMode());
	}

	@Override
	public void bindListeners() {
		backIcon.setOnClickListener(v -> finish());
		bigTextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The in-memory flag is updated before the pref so that listeners of EventHome(12)
				// see the new value.
				AppConfig.bigFont = isChecked;
				prefs.putBoolean("font_big_size", AppConfig.bigFont);
				c_2.e().c(new EventHome(12));
			}
		});
		nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches call d_2 before storing the night flag. ThemeEvent(0) is posted
				// either way.
				if (isChecked) {
					d_2.o().a("night", null, 1);
					CommonUtils.setNightMode(true);
				} else {
					d_2.o().n();
					CommonUtils.setNightMode(false);
				}
				c_2.e().c(new ThemeEvent(0));
			}
		});
	}
}
