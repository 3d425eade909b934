/*
 * Checks the stock-picker message screen in two passes within one test. With an empty token, the
 * screen's request ends in the login-expired toast. With a newly signed-in user, the list loads
 * empty and no toast shows.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DXBMessageActivityTest {

    @Test
    public void asksForTheUsersStockPickMessagesWithTheirToken() throws Exception {
        ScreenTests.startBackend();
        AppConfig.token = "";
        DXBMessageActivity signedOut = Robolectric.buildActivity(DXBMessageActivity.class).setup().get();
        assertEquals("选股器消息", ((TextView) signedOut.findViewById(R.id.tv_topTitle)).getText().toString());
        // A one-slot array lets the lambda keep the toast it saw, because a local variable
        // captured by a lambda must be effectively final.
        String[] toast = new String[1];
        waitFor(() -> (toast[0] = latestToast()) != null);
        assertEquals("登录已失效，请重新登录", toast[0]);

        // A new user has no stock-pick messages yet: the list comes back empty, with no error.
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        DXBMessageActivity activity = Robolectric.buildActivity(DXBMessageActivity.class).setup().get();
        // Toasts are cleared just after the second activity is built, so only toasts shown after
        // this point are checked.
        org.robolectric.shadows.ShadowToast.reset();
        // An empty answer changes nothing the test could poll. So it waits until 1500 ms of wall
        // time have passed, then checks that no toast came and messages stayed empty.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(latestToast());
        assertTrue(activity.messages.isEmpty());
    }
}
