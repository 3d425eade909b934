/*
 * Covers the password screen for a user who signed in with a code. It checks the set-password mode
 * without an old-password field, the checks run on entry, a successful set, and the change mode
 * that then asks for the old password. With a blank token the commit sends the user to login
 * instead. submit fills both new-password fields and taps commit, and every case goes through it.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.shownToast;
import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class UserModifyPswActivityTest {

    private static void submit(UserModifyPswActivity activity, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.etNewPsw)).setText(password);
        ((EditText) activity.findViewById(R.id.etNewPswConfirm)).setText(confirm);
        activity.findViewById(R.id.tv_btn_commit).performClick();
    }

    @Test
    public void aNewPasswordIsSixToTwentyTwoCharactersAndConfirmed() throws Exception {
        startBackend();
        signInNewUser();
        UserModifyPswActivity activity = Robolectric.buildActivity(UserModifyPswActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tvTitle);
        // A user who signed in with a code has no password yet: none is asked for the old one.
        waitFor(() -> "设置密码".equals(title.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.etOldPsw).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setpwd_tip).getVisibility());

        submit(activity, "", "");
        assertEquals("请输入新密码(6-22位)", latestToast());
        // Five characters is one below the minimum of 6.
        submit(activity, "12345", "12345");
        assertEquals("新密码长度范围为6-22位", latestToast());
        // Twenty-three characters is one above the maximum of 22.
        submit(activity, "12345678901234567890123", "12345678901234567890123");
        assertEquals("新密码长度范围为6-22位", latestToast());
        // Both lengths are in range, but the texts differ, so the confirm check fails.
        submit(activity, "123456", "1234567");
        assertEquals("两次密码不一致", latestToast());
        // The padded entry is accepted against its unpadded confirm, so surrounding spaces are
        // trimmed before the checks, leaving a valid six-character password.
        submit(activity, "  abc123  ", "abc123");
        waitFor(activity::isFinishing);
        assertEquals("修改成功", latestToast());
        // The server now reports a password for this token, which puts the next screen into change
        // mode.
        assertTrue(ApiClient.courseApi.hasPassword(AppConfig.token));

        // Now the old one is asked for.
        UserModifyPswActivity change = Robolectric.buildActivity(UserModifyPswActivity.class).setup().get();
        waitFor(() -> "修改密码".equals(((TextView) change.findViewById(R.id.tvTitle)).getText().toString())
                && change.findViewById(R.id.etOldPsw).getVisibility() == View.VISIBLE);
        // The new pair is valid, but the old field is empty, so the old-password prompt is what
        // appears.
        submit(change, "abcdef", "abcdef");
        assertEquals("请输入原密码", latestToast());
    }

    @Test
    public void withoutASignedInUserTheLoginOpens() {
        AppConfig.token = "";
        UserModifyPswActivity activity = Robolectric.buildActivity(UserModifyPswActivity.class).setup().get();
        activity.findViewById(R.id.tv_btn_commit).performClick();
        // One tap on commit gives both the toast and the start of the login screen.
        assertTrue(shownToast("请登录"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
