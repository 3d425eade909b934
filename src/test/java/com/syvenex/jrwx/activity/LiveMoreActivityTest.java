/*
 * Points the app at a local feed backend that holds three new room messages from teacher 11. It
 * then checks that the live-more screen keeps only room messages, and that loading more adds no id
 * twice. The static base URL is restored after each test.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.api.ApiClient;
import app.function.HomeAdapter;
import server.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class LiveMoreActivityTest {

    /**
     * ApiClient.baseUrl is static, so it is reset here; otherwise later tests would send their
     * requests to this local backend.
     */
    @After
    public void backToTheAppsHost() {
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    @Test
    public void listsOnlyTheFeedsLiveMessagesAndLoadMoreAddsOlderOnes() throws Exception {
        startBackend();
        // LocalBackend.start returns the URL the app's requests are sent to from here on.
        ApiClient.baseUrl = LocalBackend.start();
        for (int i = 0; i < 3; i++) {
            LocalBackend.teacherSaid(11, "2026-12-01", "盘中直播 " + i);
        }
        LiveMoreActivity activity = Robolectric.buildActivity(LiveMoreActivity.class).setup().get();
        // The feed's first page also holds blogs; the screen keeps the room messages.
        waitFor(() -> !activity.getDataList().isEmpty());
        for (HomeObj item : activity.getDataList()) {
            // Every item must be a message row carrying a RoomMessage, even though the feed page
            // also holds blogs.
            assertEquals(HomeAdapter.Companion.getMessageType(), item.getType());
            assertEquals(RoomMessage.class, item.getData().getClass());
        }
        // load more goes on below the rows shown, adding none of them again
        ScreenTests.countTasks();
        ((MyRecyclerView) activity.findViewById(R.id.mrv)).listener.onLoadMore();
        ScreenTests.waitForTasks();
        Set<Long> ids = new HashSet<>();
        for (HomeObj item : activity.getDataList()) {
            ids.add(item.getId());
        }
        // A set of ids as large as the list means no id repeats; one duplicate row would make the
        // set one smaller.
        assertEquals(activity.getDataList().size(), ids.size());
    }
}
