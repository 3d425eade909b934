/*
 * Tests the reset action of AccountSettingActivity in two states. Signed out, tapping it only
 * opens the login screen. Signed in, it reads the strategyId extra and asks for confirmation
 * before the backend reset, whose success toast is awaited. Conscrypt is turned off for this
 * class, so Robolectric uses the platform's default security provider for the HTTP calls.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountSettingActivityTest {

    @Test
    public void resettingTheSimulatedAccountNeedsALoginAndAConfirm() throws Exception {
        // Emptying the token puts the app in the signed-out state, which routes the tap to
        // LoginActivity.
        AppConfig.token = "";
        AccountSettingActivity signedOut = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        signedOut.findViewById(R.id.tv0).performClick();
        assertEquals("com.syvenex.jrwx.activity.cm.LoginActivity",
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class).putExtra("strategyId", 3L);
        AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv0).performClick();
        // The strategyId extra of 3 passed in the intent must be what the activity holds when the
        // action runs.
        assertEquals(3L, AccountSettingActivity.getStrategyId(activity));

        // Confirming closes the dialog at once, but the reset reply arrives later, so the toast is
        // polled.
        AccountSettingActivity.getConfirmDialog(activity).findViewById(R.id.tv_confirm).performClick();
        assertFalse(AccountSettingActivity.getConfirmDialog(activity).isShowing());
        // A one-slot array lets the lambda keep the toast it saw, because locals captured by a
        // lambda must be effectively final.
        String[] toast = new String[1];
        waitFor(() -> (toast[0] = latestToast()) != null);
        assertEquals("已重置", toast[0]);
    }
}
