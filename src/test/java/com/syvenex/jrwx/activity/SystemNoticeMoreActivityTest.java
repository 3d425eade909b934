/*
 * Checks the system notice list against the local backend. The list loads three notices, and a tap
 * starts the detail screen with the notice's fields in its extras. A pull-to-refresh leaves the
 * three rows in place. Rows are read from the RecyclerView inside MyRecyclerView.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.countTasks;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static com.syvenex.jrwx.activity.ScreenTests.waitForTasks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeMoreActivityTest {

    @Test
    public void showsTheSystemNoticesAndOpensOne() throws Exception {
        startBackend();
        SystemNoticeMoreActivity activity = Robolectric.buildActivity(SystemNoticeMoreActivity.class).setup().get();
        RecyclerView list = ((MyRecyclerView) activity.findViewById(R.id.mrv)).recyclerView;
        // Loading is asynchronous, so the test waits for the rows instead of asserting at once.
        waitFor(() -> Rows.count(list) == 3);
        Rows.row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("notice", detail.getStringExtra("detail"));
        // The row shows only the date part of the created time, the text before its first space.
        String date = detail.getStringExtra("noticCereated").split(" ")[0];
        assertEquals(date, Rows.text(list, 0, R.id.tvDate));
    }

    @Test
    public void pullToRefreshKeepsTheShownNotices() throws Exception {
        startBackend();
        SystemNoticeMoreActivity activity = Robolectric.buildActivity(SystemNoticeMoreActivity.class).setup().get();
        MyRecyclerView mrv = activity.findViewById(R.id.mrv);
        waitFor(() -> Rows.count(mrv.recyclerView) == 3);
        // Tasks are counted from here, so waitForTasks below waits for the refresh's work.
        countTasks();
        // The listener is called directly with no layout, which skips the pull gesture and its
        // animation.
        mrv.listener.onRefresh(null);
        waitForTasks();
        assertEquals(3, Rows.count(mrv.recyclerView));
    }
}
