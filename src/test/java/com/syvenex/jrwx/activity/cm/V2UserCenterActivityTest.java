/*
 * Exercises the user center both signed out and signed in. The open helper taps a view and returns
 * the class name of the screen it starts, or null if it starts none. Signed out, every listed
 * entry leads to LoginActivity. Signed in, the test checks the masked phone, the nickname, the
 * unread-notice tip and two entry screens. It then runs the avatar flow: a content picker, a
 * result carrying a JPEG written to the cache, and a new avatar URL saved both in AppConfig and in
 * the "sp_user" preferences.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.allowNextTap;
import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.api.ApiClient;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class V2UserCenterActivityTest {

    /**
     * Taps the view as a single tap, and returns the screen it starts.
     */
    private static String open(Activity activity, int id) {
        allowNextTap();
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null result fails the callers' equality checks against a class name, so an entry that
        // opens nothing shows up as a failure.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOutTheEntriesOpenTheLogin() throws Exception {
        startBackend();
        // An empty token is how the test signs the user out.
        AppConfig.token = "";
        V2UserCenterActivity activity = Robolectric.buildActivity(V2UserCenterActivity.class).setup().get();
        assertEquals("立即登录", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        // Each of these seven entries must redirect to the login screen rather than open its own
        // page.
        for (int entry : new int[]{R.id.ll_user_lession, R.id.ll_user_order, R.id.ll_user_note,
                R.id.rl_user_acctount_manage, R.id.rl_user_jy_note, R.id.rl_user_sys_setting, R.id.ll_user_message}) {
            assertEquals(LoginActivity.class.getName(), open(activity, entry));
        }
    }

    @Test
    public void signedInItShowsTheUserAndChangesTheAvatar() throws Exception {
        startBackend();
        // signInNewUser returns the new user's phone number, which the masking check below uses.
        String phone = signInNewUser();
        ActivityController<V2UserCenterActivity> screen = Robolectric.buildActivity(V2UserCenterActivity.class).setup();
        V2UserCenterActivity activity = screen.get();
        TextView phoneView = activity.findViewById(R.id.tv_user_phone);
        // The mask keeps the first three and the last four of eleven digits. For example,
        // 13900000042 shows as 手机号:139****0042.
        waitFor(() -> phoneView.getText().toString().equals("手机号:" + phone.substring(0, 3) + "****" + phone.substring(7)));
        assertTrue(((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString().startsWith(AppConfig.nickname));

        // The unread tip: the backend's notices are new to a new user until they are read.
        assertTrue(ApiClient.api.getNewMessages(AppConfig.token, 0).data > 0);
        View tip = activity.findViewById(R.id.iv_user_message_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // Marking the notices read directly on the API, then pausing and resuming, makes the
        // screen fetch the count again and hide the tip.
        ApiClient.api.markMessagesRead(AppConfig.userId);
        screen.pause().resume();
        waitFor(() -> tip.getVisibility() == View.GONE);
        assertEquals(AccountManageActivity.class.getName(), open(activity, R.id.rl_user_acctount_manage));
        assertEquals("com.syvenex.jrwx.activity.lesstion.V2MyOrderActivity", open(activity, R.id.ll_user_order));

        // The avatar: the picker, the crop, then the upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowNextTap();
        activity.findViewById(R.id.rl_user_avatar).performClick();
        // Runs work the click posted to the main looper, so the picker intent is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 400x300 JPEG at quality 90, so the crop and upload steps have a
            // decodable image.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file URI as the picker's result, which starts the crop and upload chain.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String before = AppConfig.avatarUrl;
        // Polls because the upload completes asynchronously and changes avatarUrl only when it
        // succeeds.
        waitFor(() -> !AppConfig.avatarUrl.equals(before));
        assertTrue(AppConfig.avatarUrl.startsWith("http://"));
        // The new URL is persisted under mAvatar in the "sp_user" preferences as well as in
        // AppConfig.
        assertEquals(AppConfig.avatarUrl, RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_user", Context.MODE_PRIVATE).getString("mAvatar", ""));
    }
}
