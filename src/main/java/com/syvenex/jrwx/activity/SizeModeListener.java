/*
 * Maps the size radio selection to a code from 0 to 2 in AppConfig.vipRoomSize, following the
 * index in rbSize0 to rbSize2. Being stateless, the listener is exposed as one shared INSTANCE.
 */
package com.syvenex.jrwx.activity;

import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

public final class SizeModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final SizeModeListener INSTANCE = new SizeModeListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rbSize0:
                AppConfig.vipRoomSize = 0;
                break;
            case R.id.rbSize1:
                AppConfig.vipRoomSize = 1;
                break;
            case R.id.rbSize2:
                AppConfig.vipRoomSize = 2;
                break;
            // Unknown ids, such as -1 after the group is cleared, leave the size code as it was.
            default:
                break;
        }
    }
}
