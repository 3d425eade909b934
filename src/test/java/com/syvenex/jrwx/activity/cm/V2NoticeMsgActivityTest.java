/*
 * Walks the system-notice screen through loading, refresh, load-more, reading a notice and
 * pausing, against a backend whose new user has notices 703, 702 and 701. Setting pageSize to 2
 * makes refresh and load-more split those three across two pages. Clicking a row updates the
 * shared noticeList in place and opens the lessons screen. Pausing the screen stores the newest
 * notice id in the "sp_user" preferences.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

/**
 * Conscrypt is turned off for this class, so the platform's default security provider handles its
 * connections.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2NoticeMsgActivityTest {

    @Test
    public void listsRefreshesLoadsMoreAndReadsTheNotices() throws Exception {
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        ActivityController<V2NoticeMsgActivity> controller = Robolectric.buildActivity(V2NoticeMsgActivity.class).setup();
        V2NoticeMsgActivity activity = controller.get();
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        // Notices arrive newest first, so index 0 holds 703 and index 2 holds 701. Status 0 marks
        // a notice unread.
        waitFor(() -> activity.noticeList.size() == 3);
        assertEquals(703, activity.noticeList.get(0).id);
        assertEquals(701, activity.noticeList.get(2).id);
        assertEquals(0, activity.noticeList.get(0).status);

        // Pages of two: a pull-down shows the newest two, load-more at the list's end the older one
        // after them.
        activity.pageSize = 2;
        // A reference to the current first item lets the test detect when refresh has replaced the
        // list. The new first item is still id 703, so comparing ids would not show the change.
        Object loaded = activity.noticeList.get(0);
        activity.recyclerView.listener.onRefresh(activity.recyclerView.ptrLayout);
        waitFor(() -> activity.noticeList.get(0) != loaded);
        assertEquals(702, activity.noticeList.get(1).id);
        assertEquals(703, activity.noticeList.get(0).id);
        // Scrolling far past the end reaches the list's last row, which is where load-more fires.
        activity.recyclerView.recyclerView.scrollBy(0, 100_000);
        waitFor(() -> activity.noticeList.size() == 3);
        assertEquals(701, activity.noticeList.get(2).id);
        // The row must be bound before its views can be read, so the test waits for its view
        // holder.
        waitFor(() -> activity.recyclerView.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder serviceRow = activity.recyclerView.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("客服消息", ((TextView) serviceRow.itemView.findViewById(R.id.rtv_notice_type)).getText().toString());

        // Reading the lesson notice marks it read here and on the server, then opens the lessons.
        activity.recyclerView.recyclerView.scrollToPosition(0);
        waitFor(() -> activity.recyclerView.recyclerView.findViewHolderForAdapterPosition(0) != null);
        activity.recyclerView.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click changes the item's status right away on the main thread, before any server
        // reply.
        assertEquals(1, activity.noticeList.get(0).status);
        // A one-slot array lets the lambda record the intent it pulls from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.syvenex.jrwx.activity.lesstion.V2MyLessonActivity", next[0].getComponent().getClassName());
        Object shown = activity.noticeList.get(0);
        activity.recyclerView.listener.onRefresh(activity.recyclerView.ptrLayout);
        waitFor(() -> activity.noticeList.get(0) != shown);
        assertEquals(703, activity.noticeList.get(0).id);
        // After a fresh refresh, 703 still shows status 1, so the read mark reached the server and
        // was not only local.
        assertEquals(1, activity.noticeList.get(0).status);

        // Leaving the screen keeps the newest id seen.
        controller.pause();
        // The id is stored as a long under messageFirstId in the "sp_user" preferences file.
        assertEquals(703, new SharedPreferencesHelper(activity, "sp_user").getLong("messageFirstId"));
    }
}
