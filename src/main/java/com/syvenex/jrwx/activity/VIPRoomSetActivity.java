/*
 * Shows and edits six display settings held in static AppConfig fields: two switches (auto-scroll
 * and big font) and four radio groups (content, colour, background colour and size). initData
 * copies the current AppConfig values into the controls, and the listener objects installed in
 * initEvent write each change straight back into AppConfig, so edits apply before they are saved.
 * Leaving through the Back key or the top-left button calls saveValue, which writes all six values
 * to the "sp_setting" preferences and finishes. The top-right button resets the controls and
 * fields to defaults. Views are fetched through a per-activity id cache.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;


import com.syvenex.jrwx.util.SharedPreferencesHelper;

import app.quota.AppConfig;

public final class VIPRoomSetActivity extends BaseActivity {
    /**
     * Empty holder object with no fields or behaviour of its own.
     */
    public static final RoomSetCompanion companion = new RoomSetCompanion(null);
    /**
     * Numeric setting codes; they match the values the radio-group listeners store in AppConfig.
     */
    public static final int CONTENT_MODE_0 = 0;
    public static final int CONTENT_MODE_1 = 1;
    public static final int CONTENT_MODE_2 = 2;
    public static final int COLOR_MODE_0 = 0;
    public static final int COLOR_MODE_1 = 1;
    public static final int BG_COLOR_MODE_0 = 0;
    public static final int BG_COLOR_MODE_1 = 1;
    public static final int SIZE_MODE_0 = 0;
    public static final int SIZE_MODE_1 = 1;
    public static final int SIZE_MODE_2 = 2;
    /**
     * Created in initData over the "sp_setting" file; saveValue throws if it is still null.
     */
    public SharedPreferencesHelper preferences;
    /**
     * Lazily created map from view id to View, filled by findCachedViewById.
     */
    public HashMap viewCache;


    @Override
    public int getLayout() {
        return R.layout.activity_viproom_set;
    }

    @Override
    public void initData() {
        ((TextView) findCachedViewById(R.id.tv_topTitle)).setText("显示设置");
        TextView textView = (TextView) findCachedViewById(R.id.tv_topRight);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_topRight");
        textView.setVisibility(View.VISIBLE);
        ((TextView) findCachedViewById(R.id.tv_topRight)).setText("恢复默认");
        // Must exist before saveValue runs, since every write in saveValue goes through it.
        this.preferences = new SharedPreferencesHelper(this, "sp_setting");
        SwitchCompat switchCompat = (SwitchCompat) findCachedViewById(R.id.btn0);
        Intrinsics.checkExpressionValueIsNotNull(switchCompat, "btn0");
        // The switches and radio groups take their state from the current AppConfig values.
        switchCompat.setChecked(AppConfig.vipRoomAutoScroll);
        switchCompat = (SwitchCompat) findCachedViewById(R.id.btn1);
        Intrinsics.checkExpressionValueIsNotNull(switchCompat, "btn1");
        switchCompat.setChecked(AppConfig.vipRoomBigFont);
        // Each code selects the matching button, for example vipRoomContent 2 checks rbContent2; a
        // code outside the known range leaves that group's selection as it is.
        switch (AppConfig.vipRoomContent) {
            case 0:
                ((RadioGroup) findCachedViewById(R.id.rgContent)).check(R.id.rbContent0);
                break;
            case 1:
                ((RadioGroup) findCachedViewById(R.id.rgContent)).check(R.id.rbContent1);
                break;
            case 2:
                ((RadioGroup) findCachedViewById(R.id.rgContent)).check(R.id.rbContent2);
                break;
            default:
                break;
        }
        switch (AppConfig.vipRoomColor) {
            case 0:
                ((RadioGroup) findCachedViewById(R.id.rgColor)).check(R.id.rbColor0);
                break;
            case 1:
                ((RadioGroup) findCachedViewById(R.id.rgColor)).check(R.id.rbColor1);
                break;
            default:
                break;
        }
        switch (AppConfig.vipRoomBgColor) {
            case 0:
                ((RadioGroup) findCachedViewById(R.id.rgBgColor)).check(R.id.rbBgColor0);
                break;
            case 1:
                ((RadioGroup) findCachedViewById(R.id.rgBgColor)).check(R.id.rbBgColor1);
                break;
            default:
                break;
        }
        switch (AppConfig.vipRoomSize) {
            case 0:
                ((RadioGroup) findCachedViewById(R.id.rgSize)).check(R.id.rbSize0);
                break;
            case 1:
                ((RadioGroup) findCachedViewById(R.id.rgSize)).check(R.id.rbSize1);
                break;
            case 2:
                ((RadioGroup) findCachedViewById(R.id.rgSize)).check(R.id.rbSize2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, @Nullable KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; Back saves the settings instead of the default
        // close.
        if (i == 4) {
            saveValue();
            // Returning true stops the default Back handling, while saveValue itself finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Leaving by the top-left button also persists the settings before closing.
                VIPRoomSetActivity.saveValueAndFinish(VIPRoomSetActivity.this);
            }
        });
        ((TextView) findCachedViewById(R.id.tv_topRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Restores the defaults: auto-scroll on, big font off, colour 1, background 0 and
                // size 0, in both AppConfig and the controls. vipRoomContent is not assigned in
                // this handler; here it changes only through ContentModeListener, if
                // rgContent.check switches its selection.
                AppConfig.vipRoomAutoScroll = true;
                AppConfig.vipRoomBigFont = false;
                AppConfig.vipRoomColor = 1;
                AppConfig.vipRoomBgColor = 0;
                SwitchCompat btn0 = (SwitchCompat) VIPRoomSetActivity.this.findCachedViewById(R.id.btn0);
                Intrinsics.checkExpressionValueIsNotNull(btn0, "btn0");
                btn0.setChecked(true);
                SwitchCompat btn1 = (SwitchCompat) VIPRoomSetActivity.this.findCachedViewById(R.id.btn1);
                Intrinsics.checkExpressionValueIsNotNull(btn1, "btn1");
                btn1.setChecked(false);
                ((RadioGroup) VIPRoomSetActivity.this.findCachedViewById(R.id.rgContent)).check(R.id.rbContent0);
                ((RadioGroup) VIPRoomSetActivity.this.findCachedViewById(R.id.rgColor)).check(R.id.rbColor1);
                ((RadioGroup) VIPRoomSetActivity.this.findCachedViewById(R.id.rgBgColor)).check(R.id.rbBgColor0);
                AppConfig.vipRoomSize = 0;
                ((RadioGroup) VIPRoomSetActivity.this.findCachedViewById(R.id.rgSize)).check(R.id.rbSize0);
            }
        });
        ((SwitchCompat) findCachedViewById(R.id.btn0)).setOnCheckedChangeListener(new AutoScrollCheckListener());
        ((SwitchCompat) findCachedViewById(R.id.btn1)).setOnCheckedChangeListener(new BigFontCheckListener());
        ((RadioGroup) findCachedViewById(R.id.rgContent)).setOnCheckedChangeListener(ContentModeListener.INSTANCE);
        ((RadioGroup) findCachedViewById(R.id.rgColor)).setOnCheckedChangeListener(ColorModeListener.INSTANCE);
        ((RadioGroup) findCachedViewById(R.id.rgBgColor)).setOnCheckedChangeListener(BgColorModeListener.INSTANCE);
        ((RadioGroup) findCachedViewById(R.id.rgSize)).setOnCheckedChangeListener(SizeModeListener.INSTANCE);
    }

    private void saveValue() {
        // Writes all six settings under fixed keys and then finishes; preferences must already
        // have been created by initData.
        SharedPreferencesHelper sharedPrefs = this.preferences;
        if (sharedPrefs == null) {
            // This Kotlin intrinsic always throws, so no write is attempted with a null helper.
            Intrinsics.throwUninitializedPropertyAccessException("sph");
        }
        sharedPrefs.put("vip_room_auto_scroll", AppConfig.vipRoomAutoScroll);
        sharedPrefs = this.preferences;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sph");
        }
        sharedPrefs.put("font_room_big_size", AppConfig.vipRoomBigFont);
        sharedPrefs.put("vip_room_content_set", AppConfig.vipRoomContent);
        sharedPrefs = this.preferences;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sph");
        }
        sharedPrefs.put("vip_room_color_set", AppConfig.vipRoomColor);
        sharedPrefs = this.preferences;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sph");
        }
        sharedPrefs.put("vip_room_bg_color_set", AppConfig.vipRoomBgColor);
        sharedPrefs = this.preferences;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sph");
        }
        sharedPrefs.put("vip_room_size_set", AppConfig.vipRoomSize);
        // This finish is what closes the screen on both the Back key and the top-left button.
        finish();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
    }

    @Override
    public void clearFindViewByIdCache() {
        // Clearing drops the cached views, so the next findCachedViewById call looks each of them
        // up again.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Static entry point the top-left button's listener uses to reach the private saveValue.
     */
    public static final void saveValueAndFinish(VIPRoomSetActivity activity) {
        activity.saveValue();
    }

    // looks a view up once and caches it by id
    @Override
    public View findCachedViewById(int i) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A null result is stored as well, but get then returns null again, so that lookup is
        // retried on the next call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public static final class RoomSetCompanion {

        public RoomSetCompanion() {
        }

        /**
         * The marker-taking constructor only delegates to the no-argument one; companion is built
         * through it with null.
         */
        public RoomSetCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
