/*
 * Checks that the feedback screen refuses an empty message without adding a list item, and that a
 * sent message clears the input and appears as the single item in the list. The test reads the
 * activity's items and adapter fields directly, so those must stay reachable from this package.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedBackActivityTest {

    @Test
    public void emptyFeedbackIsRefusedAndTextIsSent() throws Exception {
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());

        activity.findViewById(R.id.btn).performClick();
        assertEquals("内容不能为空", latestToast());
        // A refused message must leave the list empty.
        assertEquals(0, activity.items.size());

        EditText content = activity.findViewById(R.id.et_content);
        content.setText("行情页希望能加上夜间模式");
        activity.findViewById(R.id.btn).performClick();

        // Sending goes through the backend, so the test waits until the list holds the new entry
        // before it checks the input, adapter and toast.
        waitFor(() -> activity.items.size() == 1);
        assertEquals("", content.getText().toString());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("发送成功", latestToast());
    }
}
