/*
 * Drives the theme settings screen under Robolectric and checks that each switch changes the live
 * state, writes the "sp_setting" preferences and, for night mode, posts a ThemeEvent. The test
 * instance registers itself on the default EventBus before each test and collects every ThemeEvent
 * in a list, so a test can count the posts a switch makes. A second call to MyApplication.onCreate
 * checks that the saved choices are read back at start.
 */
package com.syvenex.jrwx.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.ThemeEvent;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.StockUtils;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ThemeSetActivityTest {

    /**
     * Filled by onThemeEvent; with EventBus's default posting thread mode the events arrive during
     * setChecked itself, so counts can be checked right after it.
     */
    public final List<ThemeEvent> events = new ArrayList<>();

    @Subscribe
    public void onThemeEvent(ThemeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registration needs the public @Subscribe method above; EventBus throws on register for
        // an object without one.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The default night mode is static and outlives the activity, so it is put back to
        // following the system before the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void theNightSwitchLoadsTheNightSkinAndBack() {
        ThemeSetActivity activity = Robolectric.buildActivity(ThemeSetActivity.class).setup().get();
        SwitchCompat night = activity.findViewById(R.id.chb_night);
        assertFalse(night.isChecked());

        night.setChecked(true);

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The app's own night flag must follow the switch as well as AppCompat's mode.
        assertTrue(StockUtils.isNightMode());
        assertTrue(new SharedPreferencesHelper(activity, "sp_setting").getBoolean("night_mode", false));
        // Switching on posts one event; switching off afterwards brings the count to two.
        assertEquals(1, events.size());

        night.setChecked(false);

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(StockUtils.isNightMode());
        assertEquals(2, events.size());
    }

    @Test
    public void theNextStartLoadsTheChosenNightSkinAgain() {
        // The choice is saved before the repeated onCreate so start-up has a night_mode value to
        // read.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_setting").putBoolean("night_mode", true);

        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(StockUtils.isNightMode());
    }

    @Test
    public void theBigTextSwitchIsSavedAndAnnounced() {
        // fontBigSize is a static field that keeps its value between tests, so it is cleared
        // before the screen reads it.
        AppConfig.fontBigSize = false;
        ThemeSetActivity activity = Robolectric.buildActivity(ThemeSetActivity.class).setup().get();
        assertEquals("设置主题", ((android.widget.TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        SwitchCompat bigText = activity.findViewById(R.id.chb_show_big_text);
        assertFalse(bigText.isChecked());

        bigText.setChecked(true);

        assertTrue(AppConfig.fontBigSize);
        assertTrue(new SharedPreferencesHelper(activity, "sp_setting").getBoolean("font_big_size", false));
        // Clearing the field again before onCreate shows that the true value comes back from the
        // saved preference, not from the switch.
        AppConfig.fontBigSize = false;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(AppConfig.fontBigSize);
    }
}
