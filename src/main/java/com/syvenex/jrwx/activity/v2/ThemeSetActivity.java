/*
 * Settings screen for large text and night mode, backed by the "sp_setting" preferences and
 * StockUtils. initData sets the switches from the stored font flag and from
 * StockUtils.isNightMode. bindListeners applies each change at once and posts it on the default
 * EventBus so other screens can react.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.ThemeEvent;

import app.quota.AppConfig;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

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
	public void initViews(@Nullable Bundle savedInstanceState) {
		backIcon = findViewById(R.id.iv_topLeft);
		titleText = findViewById(R.id.tv_topTitle);
		titleText.setText("设置主题");
		bigTextSwitch = findViewById(R.id.chb_show_big_text);
		nightSwitch = findViewById(R.id.chb_night);
		prefs = new SharedPreferencesHelper(this, "sp_setting");
	}

	@Override
	public void initData() {
		// Big text defaults to off when nothing is stored.
		bigTextSwitch.setChecked(prefs.getBoolean("font_big_size", false));
		nightSwitch.setChecked(StockUtils.isNightMode());
	}

	@Override
	public void bindListeners() {
		backIcon.setOnClickListener(v -> finish());
		bigTextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the value under "font_big_size", the key EditLiveRoomActivity's text-size
				// switch also writes (there paired with AppConfig.bigFont), and posts the same
				// EventHome(12) that switch posts.
				AppConfig.fontBigSize = isChecked;
				prefs.putBoolean("font_big_size", AppConfig.fontBigSize);
				EventBus.getDefault().post(new EventHome(12));
			}
		});
		nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches switch the skin before storing the night flag. ThemeEvent(0) is posted
				// either way.
				if (isChecked) {
					SkinCompatManager.getInstance().loadSkin("night", null, 1);
					StockUtils.applyTheme(true);
				} else {
					SkinCompatManager.getInstance().restoreDefaultTheme();
					StockUtils.applyTheme(false);
				}
				// Posted after the skin and the theme flag have both been switched, so anything
				// that receives ThemeEvent(0) sees the new state.
				EventBus.getDefault().post(new ThemeEvent(0));
			}
		});
	}
}
