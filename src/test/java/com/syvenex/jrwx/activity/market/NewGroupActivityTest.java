package com.syvenex.jrwx.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.quota.AppConfig;

/**
 * A group's name: at most 16 GBK bytes, counted as it is typed; an empty or too long name is
 * refused with the screen's message, and a logged-out user is sent to the login first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGroupActivityTest {

    private static String toastAfter(Runnable action) {
        action.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void refusesAnEmptyOrTooLongName() {
        AppConfig.token = "";
        NewGroupActivity activity = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        assertEquals("新建组合", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        EditText name = activity.findViewById(R.id.et);

        // Logged out, the login screen opens and nothing is checked.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("com.syvenex.jrwx.activity.cm.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppConfig.token = "token-1";
        assertEquals("不能为空", toastAfter(() -> activity.findViewById(R.id.btn_confirm).performClick()));

        // Eight Chinese characters are 16 GBK bytes: still allowed by the counter; nine are not.
        name.setText("银行保险证券地产");
        assertEquals("16/16", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        name.setText("银行保险证券地产科");
        assertEquals("18/16", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals("组合名称超过最大限制", toastAfter(() -> activity.findViewById(R.id.btn_confirm).performClick()));

        // one allowed letter does not carry the symbols beside it
        name.setText("a--");
        assertEquals("名称只能为中文、英文字母、数字、下划线", toastAfter(() -> activity.findViewById(R.id.btn_confirm).performClick()));
        name.setText("--");
        assertEquals("名称只能为中文、英文字母、数字、下划线", toastAfter(() -> activity.findViewById(R.id.btn_confirm).performClick()));
        assertFalse(activity.isFinishing());
        AppConfig.token = "";
    }
}
