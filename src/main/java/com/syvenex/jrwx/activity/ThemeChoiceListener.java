/*
 * Applies the light or dark theme picked in a single-choice dialog through one shared stateless
 * instance, then announces the change on the default EventBus and closes the dialog.
 */
package com.syvenex.jrwx.activity;

import android.content.DialogInterface;

import com.syvenex.jrwx.model.ThemeEvent;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

import app.common.StockUtils;

public final class ThemeChoiceListener implements DialogInterface.OnClickListener {

    public static final ThemeChoiceListener INSTANCE=new ThemeChoiceListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 restores the default skin and light mode, and 1 loads the "night" skin and dark
        // mode; any other index changes nothing but still posts the event and dismisses.
        switch (which) {
            case 0:
                SkinCompatManager.getInstance().restoreDefaultTheme();
                StockUtils.applyTheme(false);
                break;
            case 1:
                SkinCompatManager.getInstance().loadSkin("night", null, 1);
                StockUtils.applyTheme(true);
                break;
            default:
        }

        EventBus.getDefault().post(new ThemeEvent(0));
        dialog.dismiss();
    }
}
