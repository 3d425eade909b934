package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.api.MessageApi;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SystemMessageActivtiyTest {

    @Test
    public void listsTheNewestPageThenLoadsMoreAndPullsDownNewerOnes() throws Exception {
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        String token = AppConfig.token;
        for (int i = 1; i <= 25; i++) {
            MessageApi.createSystemMessage(token, "标题" + i, "内容" + i, 1);
        }
        SystemMessageActivtiy activity = Robolectric.buildActivity(SystemMessageActivtiy.class).setup().get();
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        waitFor(() -> activity.messages.size() == 20);
        assertEquals("标题25", activity.messages.get(0).title);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        // a row shows its time as the app's other times are shown
        TextView time = activity.recyclerView.recyclerView.getChildAt(0).findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Scrolling to the end of the list asks for the next, older page.
        MyRecyclerView list = activity.findViewById(R.id.mrv);
        list.recyclerView.scrollBy(0, 100_000);
        waitFor(() -> activity.messages.size() == 25);
        assertEquals("标题1", activity.messages.get(24).title);

        // Nothing older is left.
        list.loadMoreComplete();
        list.listener.onLoadMore();
        ScreenTests.waitForToast("暂无数据");

        // Pulling down fetches what came in since, on top. (The pull itself is the library's
        // header animation, which the paused test looper can't run to its end.)
        MessageApi.createSystemMessage(token, "标题26", "内容26", 1);
        list.listener.onRefresh(list.ptrLayout);
        waitFor(() -> activity.messages.size() == 26);
        assertEquals("标题26", activity.messages.get(0).title);
        assertEquals("标题25", activity.messages.get(1).title);
    }
}
