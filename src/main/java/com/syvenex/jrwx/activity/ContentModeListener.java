/*
 * Maps the content radio selection to a code from 0 to 2 in AppConfig.vipRoomContent, following
 * the index in rbContent0 to rbContent2. The listener is stateless, so the shared INSTANCE is all
 * that is needed.
 */
package com.syvenex.jrwx.activity;

import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

public final class ContentModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final ContentModeListener INSTANCE = new ContentModeListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbContent0:
                AppConfig.vipRoomContent = 0;
                break;
            case R.id.rbContent1:
                AppConfig.vipRoomContent = 1;
                break;
            case R.id.rbContent2:
                AppConfig.vipRoomContent = 2;
                break;
            // Unknown ids, such as -1 when the group is cleared, leave the code untouched.
            default:
                break;
        }
    }
}
