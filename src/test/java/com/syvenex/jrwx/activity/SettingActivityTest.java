/*
 * Drives the settings screen against the sp_setting and sp_cache stores, the static AppConfig
 * fields and, for the stock-pick notice, a local backend started by ScreenTests. Switches are
 * checked both for writing through to AppConfig and preferences and for being loaded again when
 * MyApplication.onCreate runs, as at the next app start. Other tests cover clearing the cache
 * through a confirm dialog, the login redirect for a blank token, the theme row and the night-mode
 * dialog.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.api.ApiClient;
import app.quota.AppConfig;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingActivityTest {

    @Test
    public void pushSwitchesAreSavedAndReadBackAtTheNextStart() {
        // Both flags start true so the switches start checked, and each setChecked(false) below is
        // a real change.
        AppConfig.soundEnabled = true;
        AppConfig.vibrateEnabled = true;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        SwitchCompat sound = activity.findViewById(R.id.btn0);
        SwitchCompat vibrate = activity.findViewById(R.id.btn1);
        assertTrue(sound.isChecked());
        assertTrue(vibrate.isChecked());

        sound.setChecked(false);
        vibrate.setChecked(false);

        // Only the sound flag is read from AppConfig; the vibrate change is checked through its
        // stored key below.
        assertFalse(AppConfig.soundEnabled);
        SharedPreferencesHelper settings = new SharedPreferencesHelper(activity, "sp_setting");
        assertFalse(settings.getBoolean("push_sound", true));
        assertFalse(settings.getBoolean("push_vibrate", true));

        // The next start of the app reads them back.
        AppConfig.soundEnabled = true;
        AppConfig.vibrateEnabled = true;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The new screen shows what onCreate loaded rather than the true values set just above,
        // which shows that the stored values win.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.btn0)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.btn1)).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolderAndTheCachedValues() throws Exception {
        // The file sits in a subfolder of the cache directory, and it must be gone at the end, so
        // clearing has to reach nested folders.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/page.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // The label shows 2M for 2,500,000 bytes, so the size is given in whole megabytes with
            // no fraction.
            out.write(new byte[2_500_000]);
        }
        // A value in sp_cache that clearing must also empty.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_cache").put("home", "{}");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_catche_size);
        assertEquals("2M", size.getText().toString());

        activity.findViewById(R.id.rl_clean_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirm button, so the label has been updated
        // before it is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("0M", size.getText().toString());
        // Deletion can finish off the main thread, so the file is polled up to 100 times at 50 ms,
        // about five seconds, before the assertion.
        for (int i = 0; i < 100 && cached.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(cached.exists());
        assertEquals("", new SharedPreferencesHelper(activity, "sp_cache").getString("home"));
    }

    @Test
    public void changingThePasswordAsksForALoginFirst() {
        // A blank token counts as no signed-in user, so the password row must start the login
        // screen.
        AppConfig.token = "";
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.rlModifyPsw).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.activity.cm.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void theStockPickNoticeSwitchIsKeptOnTheServer() throws Exception {
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        // Captured once, so the server checks below use this user's token even if AppConfig.token
        // changes later.
        String token = AppConfig.token;
        // A tap before the screen's own requests are back races them: the answers set the switch
        // again, which sends its value once more.
        ScreenTests.countTasks();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat notice = activity.findViewById(R.id.btn2);
        // Waits for the screen's startup requests counted since countTasks; the server's stored
        // value then shows as checked.
        ScreenTests.waitForTasks();
        assertTrue(notice.isChecked());

        notice.setChecked(false);
        // The change reaches the server asynchronously, so the server's setting is polled until it
        // reads 0.
        ScreenTests.waitFor(() -> {
            try {
                return ApiClient.INSTANCE.getUserSettings("", token).xuangunotice == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Shown off again when the screen is opened the next time.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat noticeAgain = again.findViewById(R.id.btn2);
        ScreenTests.waitForTasks();
        // The reopened screen takes the flag from the server, so it now shows off.
        assertFalse(noticeAgain.isChecked());
        noticeAgain.setChecked(true);
        // Switching back on sends 1, and the server is polled the same way.
        ScreenTests.waitFor(() -> {
            try {
                return ApiClient.INSTANCE.getUserSettings("", token).xuangunotice == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theThemeDialogSwitchesToTheNightSkinAndTheThemeRowOpensTheThemeScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_theme).performClick();
        assertEquals("com.syvenex.jrwx.activity.v2.ThemeSetActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tvTheme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the dialog's list is the night entry; the item is clicked with no view,
        // passing 1 as both position and id.
        dialog.getListView().performItemClick(null, 1, 1);
        try {
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(new SharedPreferencesHelper(activity, "sp_setting").getBoolean("night_mode", false));
            assertFalse(dialog.isShowing());
        } finally {
            // The default night mode is process-wide static state, so it is reset to follow the
            // system even when an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
