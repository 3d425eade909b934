package com.syvenex.jrwx;

import android.app.Application;
import android.content.Context;

import com.syvenex.jrwx.activity.KlineFutureSetActivity;
import com.syvenex.jrwx.activity.KlineStockSetActivity;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import app.common.StockUtils;
import app.crash.CrashLogHandler;
import app.quota.AppConfig;
import skin.support.SkinCompatManager;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

public class MyApplication extends Application {

    public static MyApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = getApplicationContext();
        // A crash is written to the crash log before the handler that was there goes on with it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(Thread.getDefaultUncaughtExceptionHandler()));
        SharedPreferencesHelper settings = new SharedPreferencesHelper(this, "sp_setting");
        AppConfig.refreshTime = settings.getInt("refresh_time", AppConfig.refreshTime);
        AppConfig.fontBigSize = settings.getBoolean("font_big_size", AppConfig.fontBigSize);
        AppConfig.soundEnabled = settings.getBoolean("push_sound", AppConfig.soundEnabled);
        AppConfig.vibrateEnabled = settings.getBoolean("push_vibrate", AppConfig.vibrateEnabled);
        AppConfig.roomFontSize = settings.getInt("room_font_size", AppConfig.roomFontSize);
        AppConfig.vipRoomFontSize = settings.getInt("vip_room_size_set", AppConfig.vipRoomFontSize);
        AppConfig.webFontSize = settings.getInt("web_font_size", AppConfig.webFontSize);
        AppConfig.vipRoomAutoScroll = settings.getBoolean("vip_room_auto_scroll", AppConfig.vipRoomAutoScroll);
        AppConfig.vipRoomBigFont = settings.getBoolean("font_room_big_size", AppConfig.vipRoomBigFont);
        AppConfig.vipRoomContent = settings.getInt("vip_room_content_set", AppConfig.vipRoomContent);
        AppConfig.vipRoomColor = settings.getInt("vip_room_color_set", AppConfig.vipRoomColor);
        AppConfig.vipRoomBgColor = settings.getInt("vip_room_bg_color_set", AppConfig.vipRoomBgColor);
        AppConfig.vipRoomSize = settings.getInt("vip_room_size_set", AppConfig.vipRoomSize);
        // The night skin chosen on the theme screen is loaded again at every start.
        if (settings.getBoolean("night_mode", false)) {
            SkinCompatManager.getInstance().loadSkin("night", null, 1);
        }
        StockUtils.loadLoginUser(this);
        // The chart settings screen's K-line options.
        AppConfig.fuQuan = settings.getInt("fu_quan", AppConfig.fuQuan);
        AppConfig.stickFillMode = settings.getInt("kline_style", AppConfig.stickFillMode);
        AppConfig.fuTu = settings.getInt("fu_tu", AppConfig.fuTu);
        AppConfig.drawMaxMin = settings.getBoolean("showMM", AppConfig.drawMaxMin);
        AppConfig.show5D = settings.getBoolean("show5D", AppConfig.show5D);
        SharedPreferencesHelper user = new SharedPreferencesHelper(this, "sp_user");
        AppConfig.minuteMainIndex = user.getInt("main_index_minute", AppConfig.minuteMainIndex);
        AppConfig.minuteSubIndex0 = user.getInt("fu1_index_minute", AppConfig.minuteSubIndex0);
        AppConfig.dayMainIndex = user.getInt("main_index_day", AppConfig.dayMainIndex);
        AppConfig.daySubIndex0 = user.getInt("fu1_index_day", AppConfig.daySubIndex0);
        // The K-line period screens' lists: the defaults until the user has saved them once.
        boolean stockInit = settings.getBoolean("isfirst_init_index_data", true);
        AppConfig.commonStockPeriods = new java.util.ArrayList<>(KlineStockSetActivity.parsePeriods(settings.getString("common_period", ""), true, stockInit));
        AppConfig.otherStockPeriods = new java.util.ArrayList<>(KlineStockSetActivity.parsePeriods(settings.getString("other_period", ""), false, stockInit));
        boolean futureInit = settings.getBoolean("isfirst_init_index_data_future", true);
        AppConfig.commonFuturePeriods = new java.util.ArrayList<>(KlineFutureSetActivity.parsePeriods(settings.getString("common_period_future", ""), true, futureInit));
        AppConfig.otherFuturePeriods = new java.util.ArrayList<>(KlineFutureSetActivity.parsePeriods(settings.getString("other_period_future", ""), false, futureInit));
        // The image pager's BigImageView loads through Glide.
        BigImageViewer.initialize(GlideImageLoader.with(this));
        initSdks();
    }

    /**
     * Starts the outside SDKs, only once the user has accepted the protocol ("protocol_init" in
     * "sp_setting"): SplashActivity calls it on acceptance, and every later start calls it here.
     * None of those SDKs is in the build yet, so there is nothing to start.
     */
    public static void initSdks() {
        if (!new SharedPreferencesHelper(appContext, "sp_setting").getBoolean("protocol_init", false)) {
            return;
        }
    }

    /**
     * Hands the sound and vibration switches of the settings screen to the push SDK, which is not
     * in the build yet; until it is, there is nothing to apply them to.
     */
    public static void applyNotificationSettings() {
    }
}
