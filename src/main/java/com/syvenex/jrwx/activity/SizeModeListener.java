package com.syvenex.jrwx.activity;

import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import config.AppSettings;

public final class SizeModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final SizeModeListener INSTANCE = new SizeModeListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbSize0:
                AppSettings.vipRoomSize = 0;
                break;
            case R.id.rbSize1:
                AppSettings.vipRoomSize = 1;
                break;
            case R.id.rbSize2:
                AppSettings.vipRoomSize = 2;
                break;
            default:
                break;
        }
    }
}
