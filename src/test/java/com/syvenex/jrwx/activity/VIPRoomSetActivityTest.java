/*
 * Checks the VIP room settings screen. Changes to its two switches and four radio groups are saved
 * when back is pressed, loaded into AppConfig again by MyApplication.onCreate, and shown by a new
 * screen. The top-right restore control puts the defaults back. The screen starts from the
 * AppConfig fields, which the tests set or reset around it.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class VIPRoomSetActivityTest {

    @Test
    public void settingsAreSavedOnBackAndReadBackAtTheNextStart() {
        VIPRoomSetActivity activity = Robolectric.buildActivity(VIPRoomSetActivity.class).setup().get();
        SwitchCompat autoScroll = activity.findViewById(R.id.btn0);
        // Auto-scroll starts checked, so switching it off is a change that has to be saved.
        assertTrue(autoScroll.isChecked());

        autoScroll.setChecked(false);
        ((SwitchCompat) activity.findViewById(R.id.btn1)).setChecked(true);
        ((RadioGroup) activity.findViewById(R.id.rgColor)).check(R.id.rbColor0);
        ((RadioGroup) activity.findViewById(R.id.rgBgColor)).check(R.id.rbBgColor1);
        ((RadioGroup) activity.findViewById(R.id.rgSize)).check(R.id.rbSize2);
        ((RadioGroup) activity.findViewById(R.id.rgContent)).check(R.id.rbContent2);
        // Saving happens in the back-key handler, so back is sent through onKeyDown, and the
        // screen then finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // The next start of the app reads the stored values back.
        AppConfig.vipRoomAutoScroll = true;
        // Each field is moved off the value chosen above, so after onCreate every field has to
        // come from storage to match again.
        AppConfig.vipRoomBigFont = false;
        AppConfig.vipRoomColor = 1;
        AppConfig.vipRoomBgColor = 0;
        AppConfig.vipRoomSize = 0;
        AppConfig.vipRoomContent = 0;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // onCreate alone restores the fields, before any screen opens.
        assertFalse(AppConfig.vipRoomAutoScroll);
        assertTrue(AppConfig.vipRoomBigFont);

        // A new screen shows every control as saved, so each stored value reaches both AppConfig
        // and the view.
        VIPRoomSetActivity again = Robolectric.buildActivity(VIPRoomSetActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.btn0)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.btn1)).isChecked());
        assertEquals(R.id.rbColor0, ((RadioGroup) again.findViewById(R.id.rgColor)).getCheckedRadioButtonId());
        assertEquals(R.id.rbBgColor1, ((RadioGroup) again.findViewById(R.id.rgBgColor)).getCheckedRadioButtonId());
        assertEquals(R.id.rbSize2, ((RadioGroup) again.findViewById(R.id.rgSize)).getCheckedRadioButtonId());
        assertEquals(R.id.rbContent2, ((RadioGroup) again.findViewById(R.id.rgContent)).getCheckedRadioButtonId());
    }

    @Test
    public void restoreDefaultsPutsTheSwitchesBack() {
        // Auto-scroll off and color 0 both differ from the defaults, so restore must visibly
        // change them.
        AppConfig.vipRoomAutoScroll = false;
        AppConfig.vipRoomColor = 0;
        VIPRoomSetActivity activity = Robolectric.buildActivity(VIPRoomSetActivity.class).setup().get();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.btn0)).isChecked());

        activity.findViewById(R.id.tv_topRight).performClick();

        // Restoring updates the switch on screen and the AppConfig fields together, with 1 as the
        // default color and rbContent0 as the default content.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.btn0)).isChecked());
        assertTrue(AppConfig.vipRoomAutoScroll);
        assertEquals(1, AppConfig.vipRoomColor);
        assertEquals(R.id.rbContent0, ((RadioGroup) activity.findViewById(R.id.rgContent)).getCheckedRadioButtonId());
    }
}
