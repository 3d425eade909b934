/*
 * Applies the theme picked in a two-item choice dialog: index 0 restores the default skin and
 * index 1 loads the "night" skin, each then sets the matching theme and posts a ThemeEvent with
 * that index, and the dialog is dismissed.
 */
package app.function;

import android.content.DialogInterface;

import app.common.StockUtils;
import com.syvenex.jrwx.model.ThemeEvent;

import skin.support.SkinCompatManager;

import org.greenrobot.eventbus.EventBus;

public final class ThemeDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve any dialog.
     */
    public static final ThemeDialogListener INSTANCE = new ThemeDialogListener();

    public ThemeDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any other index changes nothing and only dismisses.
        if (i == 0) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
            StockUtils.applyTheme(false);
            EventBus.getDefault().post(new ThemeEvent(0));
        } else if (i == 1) {
            SkinCompatManager.getInstance().loadSkin("night", null, 1);
            StockUtils.applyTheme(true);
            EventBus.getDefault().post(new ThemeEvent(1));
        }
        dialogInterface.dismiss();
    }
}
