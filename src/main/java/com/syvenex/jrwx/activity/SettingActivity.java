/*
 * Builds the settings screen: initData fills in the switches, version and cache size, and
 * bindEvents attaches handlers that open other screens, clear caches and save toggles. Sound and
 * vibration flags live in static AppConfig fields and are persisted to the sp_setting preferences
 * held in sph. initData creates sph and the switch listeners use it, so initData must run before
 * either switch is toggled. The stock-pick notice switch is kept on the server: its state is
 * fetched once and each change is sent back with the current token. Views come from a lazily
 * filled map from id to view, and several row clicks share this class's onClick.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.ToServiceActivity;
import com.syvenex.jrwx.activity.market.KlineSettingActivity;
import com.syvenex.jrwx.activity.cm.AboutActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.RefreshRateActivity;
import com.syvenex.jrwx.activity.v2.ThemeSetActivity;
import com.syvenex.jrwx.model.AppUserrtcList;
import com.syvenex.jrwx.model.BooleanObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.quota.AppConfig;

import app.exception.ApiException;

import app.util.ApiTask;
import helper.CacheDirs;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.common.StockUtils;

import app.api.ApiClient;

import permission.OverlayPermissionUtil;

import util.CacheUtil;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

public final class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData and written to by the sound and vibration switch listeners.
     */
    public SharedPreferencesHelper sph;
    /**
     * Map from view id to view, filled on first lookup and null until then.
     */
    public HashMap _$_findViewCache;


    @Override
    public void initView(Bundle savedInstanceState) {


    }


    @Override
    public void initData() {
        ((TextView) _$_findCachedViewById(R.id.tv_topTitle)).setText("设置");
        // The same "sp_setting" file that the switch listeners write "push_sound" and
        // "push_vibrate" into.
        sph = new SharedPreferencesHelper(this, "sp_setting");
        ((SwitchCompat) _$_findCachedViewById(R.id.btn0)).setChecked(AppConfig.soundEnabled);
        ((SwitchCompat) _$_findCachedViewById(R.id.btn1)).setChecked(AppConfig.vibrateEnabled);
        // Fetches the server-side notice flag; a null reply leaves btn2 at its layout default.
        new ApiTask<AppUserrtcList.DataBean>(getTaskOwner()) {
            @Override
            public AppUserrtcList.DataBean doInBackground() throws ApiException {
                return ApiClient.INSTANCE.getUserSettings("", AppConfig.token);
            }

            @Override
            public void onResult(AppUserrtcList.DataBean bean) {
                // Any non-zero xuangunotice counts as on, so 2 checks the switch just like 1. If
                // the btn2 listener is already attached and the state changes, setChecked fires it
                // and the value is sent back to the server.
                if (bean != null) {
                    ((SwitchCompat) SettingActivity.this._$_findCachedViewById(R.id.btn2)).setChecked(bean.xuangunotice != 0);
                }
            }
        }.run();

        try {
            String packageName = getPackageName();
            // Flags of 0 request only basic package info; a missing package is only logged, and
            // the version label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            ((TextView) _$_findCachedViewById(R.id.tv_version)).setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //添加缓存大小的设定
        long size = CacheUtil.getSize(CacheDirs.getCacheDir(this));
        // Integer division by 1000 twice gives decimal megabytes rounded down; for example,
        // 2,500,000 bytes shows "2M", and anything under 1,000,000 shows "0M".
        String str = String.valueOf(size / 1000 / 1000) + "M";
        ((TextView) _$_findCachedViewById(R.id.tv_catche_size)).setText(str);
    }

    @Override
    public void onClick(View v) {

        // Handles the rows registered to this class in bindEvents; the service, overlay, theme
        // label and password rows have their own listeners.
        switch (v.getId()) {
            case R.id.iv_topLeft:
                finish();
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_clean_cache:
                new AlertDialog.Builder(this, R.style.DialogFitWidth)
                        .setTitle("提示").setMessage("是否清理？").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Glide requires its disk cache to be cleared off the main thread, so all
                        // deletion runs on the shared executor.
                        AppUtils.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(SettingActivity.this).clearDiskCache();
                                //清理缓存还包括吧本地记录都销毁
                                new SharedPreferencesHelper(SettingActivity.this, "sp_cache").clear();
                                new SharedPreferencesHelper(SettingActivity.this, "sp_cache_user").clear();
                                CacheUtil.deleteDir(CacheDirs.getCacheDir(MyApplication.appContext));



                            }
                        });
                        ((TextView) _$_findCachedViewById(R.id.tv_catche_size)).setText("0M");
                        // The label and toast are set right away without waiting for the
                        // background job, so they can appear before deletion finishes.
                        ToastUtils.showText(getApplicationContext(), "清理成功");

                    }
                }).setNegativeButton(R.string.cancel, null).show();
                break;
            case R.id.rl_refresh_rate:
                startActivity(new Intent(this, RefreshRateActivity.class));
                break;

            case R.id.rl_k_line:
                startActivity(new Intent(this, KlineSettingActivity.class));
                break;

            case R.id.rl_theme:
                // This is the last case, so the missing break has no effect.
                startActivity(new Intent(this, ThemeSetActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Attaches every handler on the screen; btn2's listener also fires on later programmatic
     * setChecked calls that change its state, not only on user taps.
     */
    @Override
    public void bindEvents() {
        ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_theme)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_k_line)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_refresh_rate)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_clean_cache)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_about)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_service)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ToServiceActivity.class));

            }
        });

        ((RelativeLayout) _$_findCachedViewById(R.id.rl_overly_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, overlay permission is granted in a system settings page opened
                // with this package's URI; older versions go through OverlayPermissionUtil.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else {
                    OverlayPermissionUtil.requestPermission(SettingActivity.this);
                }

            }
        });

        SwitchCompat soundSwitch = (SwitchCompat) _$_findCachedViewById(R.id.btn0);
        // Null-checked, so a layout without this switch skips the listener instead of failing; the
        // btn2 and row lookups have no such check.
        if (soundSwitch != null)
            soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                    // Logs an analytics event before saving; the vibration switch logs none.
                    MobclickAgent.onEvent(SettingActivity.this, "user_home", "setting_voice");
                    // Updates the in-memory flag first, persists it to sph, and then calls
                    // applyNotificationSettings, so that call sees the new value.
                    AppConfig.soundEnabled = checked;
                    sph.putBoolean("push_sound", AppConfig.soundEnabled);
                    MyApplication.applyNotificationSettings();
                }
            });

        SwitchCompat vibrateSwitch = (SwitchCompat) _$_findCachedViewById(R.id.btn1);
        if (vibrateSwitch != null)
            vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                    AppConfig.vibrateEnabled = checked;
                    sph.putBoolean("push_vibrate", AppConfig.vibrateEnabled);
                    MyApplication.applyNotificationSettings();
                }
            });
        ((SwitchCompat) _$_findCachedViewById(R.id.btn2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends 1 for on and 0 for off under the key "xuangunotice", each as its own
                // background request.
                if (isChecked) {
                    new ApiTask<BooleanObject>(getTaskOwner()) {
                        @Override
                        public BooleanObject doInBackground() throws ApiException {
                            return ApiClient.INSTANCE.updateUserSetting(AppConfig.token, "xuangunotice", 1);
                        }

                        @Override
                        public void onResult(BooleanObject booleanObject) {
                            // On success, setChecked repeats the state the user already set, so
                            // the listener does not fire again. On failure or a null reply, the
                            // switch keeps the user's new position even though the server value
                            // did not change.
                            if (booleanObject != null && booleanObject.success) {
                                ((SwitchCompat) SettingActivity.this._$_findCachedViewById(R.id.btn2)).setChecked(true);
                            }
                        }
                    }.run();
                } else {
                    new ApiTask<BooleanObject>(getTaskOwner()) {
                        @Override
                        public BooleanObject doInBackground() throws ApiException {
                            return ApiClient.INSTANCE.updateUserSetting(AppConfig.token, "xuangunotice", 0);
                        }

                        @Override
                        public void onResult(BooleanObject booleanObject) {
                            // Mirrors the enable path with 0; a failed request likewise leaves the
                            // switch off locally.
                            if (booleanObject != null && booleanObject.success) {
                                ((SwitchCompat) SettingActivity.this._$_findCachedViewById(R.id.btn2)).setChecked(false);
                            }
                        }
                    }.run();
                }

            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvTheme)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String[] items = {"白色", "黑色"};
                    // Index 0 is white and 1 is black, matching the cases in ThemeChoiceListener;
                    // the current night-mode state picks the preselected item.
                    int currentIndex = StockUtils.isNightMode() ? 1 : 0;
                    // The shared listener applies the choice as soon as an item is tapped and
                    // dismisses the dialog, so no confirm button is needed.
                    new AlertDialog.Builder(SettingActivity.this).setSingleChoiceItems(items, currentIndex, ThemeChoiceListener.INSTANCE).show();

            }
        });

        ((RelativeLayout) _$_findCachedViewById(R.id.rlModifyPsw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null token means no one is logged in, so the user is sent to log in
                // instead of to the password screen.
                if(TextUtils.isEmpty(AppConfig.token)){
                    ToastUtils.showText(SettingActivity.this,"请登录");
                    startActivity(new Intent(SettingActivity.this,LoginActivity.class));
                    return;
                }
               startActivity(new Intent(SettingActivity.this, UserModifyPswActivity.class));

            }
        });



    }

    // Looks up a view by id once and keeps it for later calls
    @Override
    public View _$_findCachedViewById(int id) {
        // The map is built on first use, so it is not allocated until a view is looked up.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null findViewById result is stored but still read back as null, so a missing id is
        // searched again on each call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing empties the map but keeps it, so later lookups refill the same instance.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
