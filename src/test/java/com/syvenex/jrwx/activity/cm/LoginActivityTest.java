package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyFieldsAndUntickedAgreementAreRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The one-key stand-in reports that it is not available: the code login stays.
        assertEquals("一键登录失败切换到其他登录方式", latestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_btnPhone).performClick();
        assertEquals("请先阅读并同意下方用户协议", latestToast());

        ((CheckBox) activity.findViewById(R.id.chbProto)).setChecked(true);
        activity.findViewById(R.id.tv_btnPhone).performClick();
        assertEquals("请输入手机号", latestToast());
        ((android.widget.EditText) activity.findViewById(R.id.etPhone)).setText("13800000001");
        activity.findViewById(R.id.tv_btnPhone).performClick();
        assertEquals("请输入验证码", latestToast());
    }
}
