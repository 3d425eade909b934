/*
 * Drives the home screen through its tab switching, its back-key prompt, the popup ad and the
 * back-to-room bubble. openHome resets the static state a new process would have: an empty token
 * and cb0 as the current tab. It also starts counting background tasks before setup. closeHome
 * pauses and stops the home, waits for those counted tasks, and only then destroys it. This keeps
 * late responses and subscriptions from leaking into the next test. One backend serves every test
 * in the class.
 */
package com.syvenex.jrwx.activity.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.model.BackRoomObject;
import com.syvenex.jrwx.model.EventHome;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.quota.AppConfig;

/**
 * The home: each of its five tabs shows its page and hides the one before; the first back asks for
 * a second; the popup ad.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2HomeActivityTest {

    /**
     * Runs once for the whole class, so every test shares the same backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTests.startBackend();
    }

    /** A new process: signed out, and the home opens on its first tab. */
    private static ActivityController<V2HomeActivity> openHome() {
        // currentSwitchId is static and survives between tests, so it is reset to the first tab by
        // hand.
        AppConfig.token = "";
        V2HomeActivity.currentSwitchId = R.id.cb0;
        // Counting must start before setup so that the requests the home fires while it is created
        // are included in closeHome's wait.
        ScreenTests.countTasks();
        return Robolectric.buildActivity(V2HomeActivity.class).setup();
    }

    /** Its pages' requests answer and its subscriptions end, so that none reaches the next test. */
    private static void closeHome(ActivityController<V2HomeActivity> controller) {
        // Pause and stop come before the wait, so no new requests start while outstanding ones
        // finish. Destroy comes last.
        controller.pause().stop();
        ScreenTests.waitForTasks();
        controller.destroy();
    }

    @Test
    public void eachTabShowsItsPageAndTheFirstBackAsksForASecond() {
        ActivityController<V2HomeActivity> controller = openHome();
        V2HomeActivity home = controller.get();
        Fragment shown = home.homeFragment;
        assertTrue(shown.isVisible());
        // The tabs are visited in this order, starting from the home page that cb0 shows.
        int[] tabs = {R.id.cb01, R.id.cb1, R.id.cb2, R.id.cb3};
        for (int tab : tabs) {
            home.findViewById(tab).performClick();
            // Fragment transactions commit asynchronously, so they are flushed before visibility
            // is checked.
            home.getSupportFragmentManager().executePendingTransactions();
            // Maps each tab id to the fragment it should show. cb3 falls through to the stock
            // page.
            Fragment page = tab == R.id.cb01 ? home.liveFragment : tab == R.id.cb1 ? home.teacherFragment
                    : tab == R.id.cb2 ? home.reviewFragment : home.stockFragment;
            assertTrue(page.isAdded() && !page.isHidden());
            assertTrue(shown.isHidden());
            // Carrying the page forward means each step checks that the page shown just before it
            // is now hidden.
            shown = page;
        }

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ScreenTests.shownToast("再按一次退出程序"));
        // The first back press only shows the prompt toast and leaves the home open.
        assertFalse(home.isFinishing());
        closeHome(controller);
    }

    @Test
    public void thePopupAdShowsOnceAndItsTapOpensItsLink() {
        ActivityController<V2HomeActivity> controller = openHome();
        V2HomeActivity home = controller.get();
        // Waits for the home's startup requests, including the ad, before looking for its dialog.
        ScreenTests.waitForTasks();
        List<Dialog> popups = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs that contain the sdvBg image count as the popup ad, which keeps
            // any other dialog out of the count.
            if (dialog.isShowing() && dialog.findViewById(R.id.sdvBg) != null) {
                popups.add(dialog);
            }
        }
        // Exactly one popup, so the ad is not shown twice.
        assertEquals(1, popups.size());
        popups.get(0).findViewById(R.id.sdvBg).performClick();
        assertFalse(popups.get(0).isShowing());
        Intent web = shadowOf(home).getNextStartedActivity();
        // Other screens may have been started before the ad's tap, so intents are skipped until
        // the web screen's intent turns up.
        while (!WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("http://api.lessons.example/app-h5/html/index.html", web.getStringExtra("url"));
        closeHome(controller);
    }

    @Test
    public void aSecondBackToRoomEventKeepsTheOneBubble() {
        // The bubble is added only when overlay drawing is allowed. The setting is reset at the
        // end so later tests see the default.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<V2HomeActivity> controller = openHome();
        V2HomeActivity home = controller.get();
        // Two identical type-9 events in a row check that the second one does not add a second
        // bubble.
        home.onEvent(new EventHome(9, new BackRoomObject(0, 1L, 0)));
        home.onEvent(new EventHome(9, new BackRoomObject(0, 1L, 0)));
        assertNotNull(home.backRoomView.getParent());
        closeHome(controller);
        // Destroying the home removes the bubble, so its view has no parent afterwards.
        assertNull(home.backRoomView.getParent());
        ShadowSettings.setCanDrawOverlays(false);
    }
}
