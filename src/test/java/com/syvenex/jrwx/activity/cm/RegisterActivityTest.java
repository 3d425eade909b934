/*
 * Drives RegisterActivity in its two modes against the test backend. In plain registration the
 * password field is hidden. In the reset mode, chosen by the isForget extra, a new password is
 * also required. Registration must end with RESULT_OK and a signed-in phone, and the reset is
 * proven by signing in through ApiClient with the new password. The second half reuses the account
 * made in the first.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.newPhone;
import static com.syvenex.jrwx.activity.ScreenTests.smsCode;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static com.syvenex.jrwx.activity.ScreenTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerThenResetThePassword() throws Exception {
        startBackend();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Without the isForget extra the password field is gone, so registration asks only for the
        // phone and the code.
        assertEquals(View.GONE, register.findViewById(R.id.et_psw).getVisibility());
        register.findViewById(R.id.tv_btn_commit).performClick();
        // The agreement check comes before the phone check, so an untouched form reports the
        // agreement first.
        assertEquals("请先阅读并同意下方用户协议", latestToast());
        ((CheckBox) register.findViewById(R.id.chbProto)).setChecked(true);
        register.findViewById(R.id.tv_btn_commit).performClick();
        assertEquals("请输入手机号", latestToast());

        String phone = newPhone();
        ((EditText) register.findViewById(R.id.et_name)).setText(phone);
        register.findViewById(R.id.btn_code).performClick();
        waitForToast("发送成功");
        ((EditText) register.findViewById(R.id.et_num)).setText(smsCode(phone));
        register.findViewById(R.id.tv_btn_commit).performClick();
        waitFor(register::isFinishing);
        // Registration reports success to its caller through RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(phone, AppConfig.phone);

        // Forgotten password: a new one with a new code.
        Intent forget = new Intent().putExtra("isForget", true);
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, forget).setup().get();
        assertEquals(View.VISIBLE, reset.findViewById(R.id.et_psw).getVisibility());
        ((EditText) reset.findViewById(R.id.et_name)).setText(phone);
        reset.findViewById(R.id.btn_code).performClick();
        waitForToast("发送成功");
        ((EditText) reset.findViewById(R.id.et_num)).setText(smsCode(phone));
        reset.findViewById(R.id.tv_btn_commit).performClick();
        // In reset mode a phone and a code are not enough: the missing password is reported first.
        assertEquals("请输入新密码", latestToast());
        ((EditText) reset.findViewById(R.id.et_psw)).setText("newpass1");
        reset.findViewById(R.id.tv_btn_commit).performClick();
        waitFor(reset::isFinishing);
        assertEquals("重置密码成功,请登录", latestToast());
        // Getting a token from a password sign-in shows that the backend stored the new password.
        assertNotNull(ApiClient.courseApi.signInWithPassword(phone, "newpass1").token.token);
    }
}
