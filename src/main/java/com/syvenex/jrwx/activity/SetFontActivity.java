/*
 * Lets the user pick a font-size level for one of three entry points and previews it on a sample
 * text view. initView takes the entry point from the "from" extra set by start, loads that entry's
 * stored level from AppConfig along with a base size, and sets the seek bar and the preview. Each
 * seek bar change stores the level in an AppConfig static field and in SharedPreferences, posts
 * EventHome(12) on the default EventBus and recomputes the preview. The listener uses the views
 * found in initView and the settings helper created in initData.
 */
package com.syvenex.jrwx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.quota.AppConfig;
import app.util.Logger;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.view.RaeSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SetFontActivity extends BaseActivity {
    /**
     * 字号档位选择控件
     */
    public RaeSeekBar fontSeekBar;
    /**
     * 保存字号设置
     */
    public SharedPreferencesHelper settings;
    /**
     * 标题栏
     */
    public TextView title;
    /**
     * 提示
     */
    public TextView tipsView;
    /**
     * 入口，0:房间；1：vip房间；2：网页
     */
    public int source = 0;
    /**
     * 基准字号
     */
    public float baseFontSize = 13f;




    @Override
    public int getLayoutId() {
        return R.layout.activity_set_font;
    }



    @Override
    public void initData() {
        settings = new SharedPreferencesHelper(this, "sp_setting");

    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A source outside 0 to 2 stores nothing here but still posts the event and
                // refreshes the preview.
                if (source == 0) {
                    AppConfig.roomFontSize = progress;
                    settings.putInt("room_font_size", progress);
                } else if (source == 1) {
                    AppConfig.vipRoomFontSize = progress;
                    settings.putInt("vip_room_size_set", progress);
                } else if (source == 2) {
                    AppConfig.webFontSize = progress;
                    settings.putInt("web_font_size", progress);
                }
                EventBus.getDefault().post(new EventHome(12));
                // AppConfig is written first because applyTextSize reads the level back from it.
                applyTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }





    private void applyTextSize(int sizeIndex) {
        // Add 0 and multiplier 1 remove any extra line spacing, so line height follows only the
        // text size.
        tipsView.setLineSpacing(0.0f,1.0f);
        Configuration configuration=getResources().getConfiguration();
        Logger.error("config font scale =  "+configuration.fontScale);
        // Sizes below are divided by this scale because setTextSize(float) takes sp, which the
        // system multiplies by it; base 16, level 2 and scale 1.15 give 20.8 / 1.15 ≈ 18.09 sp,
        // drawn like 20.8 unscaled sp.
        float fontScale = configuration.fontScale;
        // Falls back to 1.0 when the setting is absent; room level 1 multiplies by it, so when it
        // equals the configuration scale the size is just the base, 16.
        float fontScaleFromSystem = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);;
        // 档位不在 0~3 时使用的默认字号
        float setFontScale = 16.0f;
        // 档位取自当前入口对应的全局设置
        if (source == 0) {
            int level = AppConfig.roomFontSize;
            if (level == 0)
                setFontScale =  (baseFontSize * 0.8f) / fontScale ;
            else if (level == 1)
                setFontScale = (baseFontSize* fontScaleFromSystem) / fontScale  ;
            else if (level == 2)
                setFontScale = (baseFontSize * 1.3f) / fontScale  ;
            else if (level == 3)
                setFontScale = (baseFontSize * 1.5f) / fontScale  ;
        } else if (source == 1) {
            int level = AppConfig.vipRoomFontSize;
            if (level == 0)
                setFontScale = (baseFontSize * 0.8f) / fontScale  ;
            else if (level == 1)
                setFontScale = (baseFontSize * fontScaleFromSystem)  /fontScale  ;
            else if (level == 2)
                setFontScale = (baseFontSize * 1.3f) / fontScale ;
            else if (level == 3)
                setFontScale = (baseFontSize * 1.5f) / fontScale ;
        } else {
            // Web level 1 and the 16 default are not divided, so the system scale still applies:
            // 15 at scale 1.3 draws like 19.5.
            int level = AppConfig.webFontSize;
            if (level == 0)
                setFontScale = (baseFontSize * 0.8f) / fontScale ;
            else if (level == 1)
                setFontScale = baseFontSize;
            else if (level == 2)
                setFontScale = (baseFontSize * 1.3f) / fontScale  ;
            else if (level == 3)
                setFontScale = (baseFontSize * 1.5f) / fontScale  ;
        }
        tipsView.setTextSize(setFontScale);

    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        /**
         * 布局中的控件初始化
         */
        title = findViewById(R.id.tv_topTitle);
        title.setText("字体调整");
        tipsView = findViewById(R.id.tv_titps);
        fontSeekBar = findViewById(R.id.rsb_font);
        source = getIntent().getIntExtra("from", 0);
        // For a source outside 0 to 2 the seek bar gets 1 and the base stays 13, while
        // applyTextSize takes its web branch and reads AppConfig.webFontSize.
        int fontSize = 1;
        if (source == 0) {
            fontSize = AppConfig.roomFontSize;
            baseFontSize = 16f;
        } else if (source == 1) {
            fontSize = AppConfig.vipRoomFontSize;
            baseFontSize = 16f;
        } else if(source == 2){
            fontSize = AppConfig.webFontSize;
            baseFontSize = 15f;
        }
        // Computing the preview here shows the stored level before any drag.
        fontSeekBar.setProgress(fontSize);
        applyTextSize(fontSize);
    }

    @Override
    public void onFontEvent(@NonNull EventHome message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 界面跳转方法
     *
     * @param activity 在哪个页面跳转就传哪个
     * @param from     入口：0：房间、1：vip房间、2：网页
     */
    public static void start(Activity activity, int from) {
        // initView reads this extra back as source.
        Intent starter = new Intent(activity, SetFontActivity.class);
        starter.putExtra("from", from);
        activity.startActivity(starter);
    }
}
