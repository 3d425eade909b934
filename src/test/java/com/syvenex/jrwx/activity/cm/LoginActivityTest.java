/*
 * Exercises the login screen: the input checks and agreement boxes, the two third-party entries,
 * code login with its resend countdown, and password login for an account prepared directly
 * through ApiClient. A successful login is checked in AppConfig, in the sp_user and sp_setting
 * preferences and through an EventHome login event. Re-running the application's onCreate shows
 * that the saved sign-in is restored. The Events class is also used by other tests to capture
 * EventHome actions.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.newPhone;
import static com.syvenex.jrwx.activity.ScreenTests.smsCode;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static com.syvenex.jrwx.activity.ScreenTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * EventBus subscriber that appends the action of each EventHome posted while it is registered.
     * Callers register it before the flow under test and unregister it afterwards.
     */
    public static class Events {
        public final List<Integer> actions = new ArrayList<>();

        @Subscribe
        public void onEvent(EventHome event) {
            actions.add(event.action);
        }
    }

    @Test
    public void emptyFieldsAndUntickedAgreementAreRefusedAndOtherWaysGoToTheirStandIns() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The one-key stand-in reports that it is not available: the code login stays.
        assertEquals("一键登录失败切换到其他登录方式", latestToast());
        assertFalse(activity.isFinishing());

        // The checks run in a fixed order: the agreement box first, then an empty phone, then an
        // empty code. Each click therefore reports only the next missing item.
        activity.findViewById(R.id.tv_btnPhone).performClick();
        assertEquals("请先阅读并同意下方用户协议", latestToast());
        ((CheckBox) activity.findViewById(R.id.chbProto)).setChecked(true);
        activity.findViewById(R.id.tv_btnPhone).performClick();
        assertEquals("请输入手机号", latestToast());
        ((EditText) activity.findViewById(R.id.etPhone)).setText(newPhone());
        activity.findViewById(R.id.tv_btnPhone).performClick();
        assertEquals("请输入验证码", latestToast());

        // QQ opens the third-party login page; WeChat has no client here.
        activity.findViewById(R.id.tv_qq).performClick();
        // The third-party page is started for a result, so it is read from the for-result queue
        // rather than the plain one.
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ThirdLoginActivity.URL_QQ, page.getStringExtra("url"));
        ((CheckBox) activity.findViewById(R.id.chbProto1)).setChecked(true);
        activity.findViewById(R.id.tv_wechat).performClick();
        assertEquals(activity.getString(R.string.ssdk_wechat_client_inavailable), latestToast());
    }

    @Test
    public void codeLoginCountsDownAndSavesTheUserUntilTheNextStart() throws Exception {
        startBackend();
        Events events = new Events();
        EventBus.getDefault().register(events);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newPhone();
        ((CheckBox) activity.findViewById(R.id.chbProto)).setChecked(true);
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        TextView sendCode = activity.findViewById(R.id.ctvCode);
        // Requesting a code starts the resend countdown once the backend confirms the send.
        sendCode.performClick();
        waitForToast("发送成功");

        // 120 s before the code can be asked for again.
        assertEquals("获取验证码(120)", sendCode.getText().toString());
        assertFalse(sendCode.isEnabled());
        // On the paused main-looper clock, 118 s is still inside the 120 s window, so the button
        // stays disabled. Five seconds more reaches 123 s, past the window, so the label drops its
        // counter and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertFalse(sendCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isEnabled());

        ((EditText) activity.findViewById(R.id.etCode)).setText(smsCode(phone));
        activity.findViewById(R.id.tv_btnPhone).performClick();
        // Login waits on the backend, so the screen closing is awaited before the toast, the phone
        // and the login event are checked.
        waitFor(activity::isFinishing);
        assertEquals("登录成功", latestToast());
        assertEquals(phone, AppConfig.phone);
        assertTrue(events.actions.contains(EventHome.EVENT_LOGIN));
        String token = AppConfig.token;
        assertEquals(token, RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_user", Context.MODE_PRIVATE).getString("token", ""));
        EventBus.getDefault().unregister(events);

        // The next start of the app is still signed in.
        AppConfig.token = "";
        AppConfig.phone = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, AppConfig.token);
        assertEquals(phone, AppConfig.phone);
    }

    @Test
    public void accountLoginWithThePassword() throws Exception {
        startBackend();
        String phone = newPhone();
        // The account is set up on the server directly. A code sign-in creates it, then a second
        // code is requested for the reset that gives it the password used on the screen.
        ApiClient.courseApi.sendVerifyCode(phone);
        ApiClient.courseApi.signInWithCode(phone, smsCode(phone));
        ApiClient.courseApi.sendVerificationCode(true, phone);
        ApiClient.courseApi.resetPassword(phone, "secret12", smsCode(phone));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two taps lead to the platform-account form, whose title is checked before anything is
        // typed.
        activity.findViewById(R.id.tvAccount).performClick();
        activity.findViewById(R.id.rll_login_by_kt).performClick();
        assertEquals("交易师平台用户登录", ((TextView) activity.findViewById(R.id.tvLoginTitle)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.chbProto1)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_psw)).setText("wrong1");
        activity.findViewById(R.id.btn_logon).performClick();
        // A wrong password must leave the screen open and show the error toast.
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_psw)).setText("secret12");
        activity.findViewById(R.id.btn_logon).performClick();
        waitFor(activity::isFinishing);
        assertEquals(phone, AppConfig.phone);
        // A password login must record loginType 0 in sp_setting; the default of -1 makes a
        // missing value fail the check.
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getInt("loginType", -1));
    }
}
