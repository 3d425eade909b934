/*
 * Maps the colour radio selection to AppConfig.vipRoomColor: rbColor0 gives 0 and rbColor1 gives
 * 1. The listener holds no state, so one shared INSTANCE is enough.
 */
package com.syvenex.jrwx.activity;

import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

public final class ColorModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final ColorModeListener INSTANCE = new ColorModeListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbColor0:
                AppConfig.vipRoomColor = 0;
                break;
            case R.id.rbColor1:
                AppConfig.vipRoomColor = 1;
                break;
            // Any other id leaves the stored code as it was.
            default:
                break;
        }
    }
}
