package com.syvenex.jrwx.activity;

import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import config.AppSettings;

public final class ContentModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final ContentModeListener INSTANCE = new ContentModeListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbContent0:
                AppSettings.vipRoomContent = 0;
                break;
            case R.id.rbContent1:
                AppSettings.vipRoomContent = 1;
                break;
            case R.id.rbContent2:
                AppSettings.vipRoomContent = 2;
                break;
            default:
                break;
        }
    }
}
