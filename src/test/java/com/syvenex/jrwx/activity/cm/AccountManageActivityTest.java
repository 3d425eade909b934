/*
 * Tests the account screen against the backend started by ScreenTests. For a freshly signed-in
 * user it checks the phone and password state, then a rename made through EditNameActivity, which
 * must land in AppConfig, the sp_user preferences and the server. Both logout and account
 * cancellation must post the self-logout event and close the screen. Each test signs in a new user
 * first, so no account is shared between tests. The confirm helper must run after the click that
 * shows its dialog.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.ApiClient;
import app.exception.ApiException;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    /**
     * Presses the positive button of the latest alert dialog, then drains the main looper, so any
     * work the click posted to the main thread has run before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAccountAndRenamesIt() throws Exception {
        startBackend();
        String phone = signInNewUser();
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_acount_phone)).getText().toString());
        // The phone row must not be tappable for this freshly signed-in user.
        assertFalse(activity.findViewById(R.id.ll_acount_phone).isEnabled());
        TextView password = activity.findViewById(R.id.tv_acount_pwd);
        // The password label is filled by an asynchronous request, so the test polls until it
        // shows the not-yet-set text instead of asserting at once.
        waitFor(() -> "设置".equals(password.getText().toString()));

        activity.findViewById(R.id.tv_acount_nickname).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNameActivity.class.getName(), edit.getComponent().getClassName());
        // Robolectric records the start without launching the target, so the captured intent is
        // handed to a new EditNameActivity by hand.
        EditNameActivity editName = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        EditText name = editName.findViewById(R.id.etName);
        // Tapping the close icon before the first save leads that save to the empty-name toast
        // rather than to a request.
        editName.findViewById(R.id.ivClose).performClick();
        editName.findViewById(R.id.tv_topRight).performClick();
        assertEquals("不能为空", latestToast());
        name.setText("新的名字");
        editName.findViewById(R.id.tv_topRight).performClick();
        // Saving waits on the backend, so the test waits for the screen to finish before reading
        // the three places the name is stored.
        waitFor(editName::isFinishing);
        assertEquals("新的名字", AppConfig.nickname);
        assertEquals("新的名字", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_user", Context.MODE_PRIVATE).getString("nickname", ""));
        assertEquals("新的名字", ApiClient.courseApi.getUserInfoByToken(AppConfig.token).nickname);
    }

    @Test
    public void logOutAndCancelTheAccount() throws Exception {
        startBackend();
        // Registered before sign-in so that every EventHome action posted during the flow is
        // captured in its list.
        LoginActivityTest.Events events = new LoginActivityTest.Events();
        EventBus.getDefault().register(events);
        signInNewUser();
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        activity.findViewById(R.id.rtv_account_login_out).performClick();
        confirm();
        assertTrue(events.actions.contains(EventHome.EVENT_LOGOUT_SELF));
        // Logout has finished by the time the confirm helper returns. Cancellation below must
        // instead wait for the screen to close, because it depends on a server reply.
        assertTrue(activity.isFinishing());

        // Clearing the list makes the second check prove that cancellation posts its own logout
        // event, not the one left over from the logout above.
        events.actions.clear();
        signInNewUser();
        // The token is read before cancelling so that the server can be asked about it afterwards.
        String token = AppConfig.token;
        AccountManageActivity cancel = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        cancel.findViewById(R.id.ll_account_close).performClick();
        confirm();
        waitFor(cancel::isFinishing);
        assertTrue(events.actions.contains(EventHome.EVENT_LOGOUT_SELF));
        EventBus.getDefault().unregister(events);
        // The server must reject the old token with ApiException; a normal reply fails the test.
        try {
            ApiClient.courseApi.getUserInfoByToken(token);
            throw new AssertionError("the cancelled account still answers");
        } catch (ApiException expected) {
        }
    }
}
