/*
 * Walks the bind-phone screen through its checks in order: commit with no phone, a code request
 * for a malformed number, a code request for a fresh valid number, commit without a code, and
 * finally commit with the correct code. A successful bind must close the screen and store the new
 * phone in AppConfig and in the sp_user preferences.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.newPhone;
import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.smsCode;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static com.syvenex.jrwx.activity.ScreenTests.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    @Test
    public void bindsAnotherPhoneToTheSignedInUser() throws Exception {
        startBackend();
        signInNewUser();
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        activity.findViewById(R.id.btnCommit).performClick();
        assertEquals("请输入手机号", latestToast());
        EditText phoneField = activity.findViewById(R.id.etName);
        // Five digits do not pass the phone-format check, so the code request is refused with the
        // format toast.
        phoneField.setText("12345");
        activity.findViewById(R.id.btnCode).performClick();
        assertEquals("手机号格式不正确", latestToast());

        // newPhone gives a number not used before, and smsCode reads the code the backend issued
        // for it, so the test never needs a real message.
        String phone = newPhone();
        phoneField.setText(phone);
        activity.findViewById(R.id.btnCode).performClick();
        // The code must be sent before commit is tried again, otherwise the code check below would
        // have nothing to match.
        waitForToast("发送成功");
        activity.findViewById(R.id.btnCommit).performClick();
        assertEquals("请输入验证码", latestToast());
        ((EditText) activity.findViewById(R.id.etNum)).setText(smsCode(phone));
        activity.findViewById(R.id.btnCommit).performClick();
        // Binding waits on the backend, so the screen closing is the signal that the reply was
        // handled.
        waitFor(activity::isFinishing);
        assertEquals("绑定成功", latestToast());
        assertEquals(phone, AppConfig.phone);
        assertEquals(phone, RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_user", Context.MODE_PRIVATE).getString("phone", ""));
    }
}
