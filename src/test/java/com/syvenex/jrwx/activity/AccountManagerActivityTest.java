/*
 * Checks the account row in both sign-in states, which the test picks by setting the static
 * AppConfig.token and AppConfig.phone before the activity is built. Signed out, a tap starts
 * LoginActivity. Signed in, a tap opens a confirm dialog, and its positive button leads to an
 * EventHome with EVENT_LOGOUT and the signed-out status text. The test object itself subscribes to
 * the default EventBus to record the actions it receives.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.EventHome;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

    /**
     * Filled by onEvent with each received EventHome's action, in arrival order, only while this
     * object is registered.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventHome event) {
        events.add(event.action);
    }

    private static String text(AccountManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheRowOpensTheLogin() {
        AppConfig.token = "";
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("未登录", text(activity, R.id.tv_login_status));
        activity.findViewById(R.id.rl_setting_account_manager).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheRowLogsOutAndTellsTheHome() {
        AppConfig.token = "t";
        AppConfig.phone = "13800000000";
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("已登录", text(activity, R.id.tv_login_status));
        assertEquals("13800000000", text(activity, R.id.tv_login_info));
        // Registered only after setup, so events posted while the activity is created are not
        // recorded. The finally block unregisters it, so no later test finds this subscriber on
        // the bus.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.rl_setting_account_manager).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs whatever the click posted to the main looper before the event list and status
            // text are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.contains(EventHome.EVENT_LOGOUT));
            assertEquals("未登录", text(activity, R.id.tv_login_status));
        } finally {
            EventBus.getDefault().unregister(this);
            // The statics are reset in finally, so the next test starts signed out whatever
            // happened above.
            AppConfig.token = "";
            AppConfig.phone = "";
        }
    }
}
