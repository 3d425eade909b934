package com.syvenex.jrwx.activity.cm;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.ThemeEvent;

import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

/**
 * 主题设置
 */
public class ThemeSetActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private SwitchCompat bigTextSwitch;
    private SwitchCompat nightSwitch;
    private SharedPreferencesHelper prefs;
    
    @Override
    public int getLayoutId() { return R.layout.v2_activity_theme_setting;
    }
    
    @Override
    public void initViews(@Nullable Bundle savedInstance) {
        backButton = findViewById(R.id.iv_topLeft);
        titleText = findViewById(R.id.tv_topTitle);
        titleText.setText("设置主题");
        bigTextSwitch = findViewById(R.id.chb_show_big_text);
        nightSwitch = findViewById(R.id.chb_night);
        prefs = new SharedPreferencesHelper(this, "sp_setting");
    }
    
    @Override
    public void loadData() {
        nightSwitch.setChecked(StockUtils.isNightMode());
    }
    
    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> finish());
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SkinCompatManager.getInstance().loadSkin("night", null, 1);
                    StockUtils.applyTheme(true);
                } else {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    StockUtils.applyTheme(false);
                }
                EventBus.getDefault().post(new ThemeEvent(0));
            }
        });
    }
}
