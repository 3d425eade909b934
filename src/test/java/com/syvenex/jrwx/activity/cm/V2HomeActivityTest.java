package com.syvenex.jrwx.activity.cm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import app.quota.AppConfig;

/**
 * The home: each of its five tabs shows its page and hides the one before; the first back asks for
 * a second.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2HomeActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTests.startBackend();
    }

    @Test
    public void eachTabShowsItsPageAndTheFirstBackAsksForASecond() {
        // a new process: signed out, and the home opens on its first tab
        AppConfig.token = "";
        V2HomeActivity.currentSwitchId = R.id.cb0;
        ScreenTests.countTasks();
        ActivityController<V2HomeActivity> controller = Robolectric.buildActivity(V2HomeActivity.class).setup();
        V2HomeActivity home = controller.get();
        Fragment shown = home.homeFragment;
        assertTrue(shown.isVisible());
        int[] tabs = {R.id.cb01, R.id.cb1, R.id.cb2, R.id.cb3};
        for (int tab : tabs) {
            home.findViewById(tab).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
            Fragment page = tab == R.id.cb01 ? home.liveFragment : tab == R.id.cb1 ? home.teacherFragment
                    : tab == R.id.cb2 ? home.reviewFragment : home.stockFragment;
            assertTrue(page.isAdded() && !page.isHidden());
            assertTrue(shown.isHidden());
            shown = page;
        }

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ScreenTests.shownToast("再按一次退出程序"));
        assertFalse(home.isFinishing());
        // its pages' requests answer and its subscriptions end, so that none reaches the next test
        controller.pause().stop();
        ScreenTests.waitForTasks();
        controller.destroy();
    }
}
