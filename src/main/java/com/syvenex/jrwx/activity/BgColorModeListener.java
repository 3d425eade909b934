/*
 * Maps the background-colour radio selection to a numeric code in AppConfig.vipRoomBgColor:
 * rbBgColor0 stores 0 and rbBgColor1 stores 1. The listener keeps no state, so the single INSTANCE
 * can be reused.
 */
package com.syvenex.jrwx.activity;

import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

public final class BgColorModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final BgColorModeListener INSTANCE = new BgColorModeListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbBgColor0:
                AppConfig.vipRoomBgColor = 0;
                break;
            case R.id.rbBgColor1:
                AppConfig.vipRoomBgColor = 1;
                break;
            // Any other id leaves the stored code unchanged.
            default:
                break;
        }
    }
}
