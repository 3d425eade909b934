/*
 * Points ApiClient at a LocalBackend seeded with 25 messages from teacher 11 and hosts
 * LiveMainFragment as a guest. The title row must hold one title for the aggregated feed, first,
 * plus one for each teacher the API lists. The aggregated page, the first child fragment, must
 * show exactly the room messages of the feed's first page. A load-more must then append exactly
 * the older page fetched after the first page's last id. The @After method restores ApiClient's
 * static base URL.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.live.LiveMainFragment;
import app.quota.AppConfig;
import app.ui.TabItemView;
import server.LocalBackend;

/**
 * The live tab (cb01, app.live.LiveMainFragment): its title row names the aggregated feed and each
 * live teacher, and the aggregated page lists the teachers' live messages, appending older ones
 * on load-more.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveTabTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTests.startBackend();
    }

    /**
     * Keeps only type 0 items, the room messages, since the feed list is compared against this
     * filtered count.
     */
    private static List<HomeObj> roomMessages(List<HomeObj> feed) {
        List<HomeObj> messages = new ArrayList<>();
        for (HomeObj item : feed) {
            if (item.getType() == 0) {
                messages.add(item);
            }
        }
        return messages;
    }

    @After
    public void backToTheAppsHost() {
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    @Test
    public void feedListsTheServersMessagesAndLoadMoreAppends() throws Exception {
        ApiClient.baseUrl = LocalBackend.start();
        // Seeds the local backend, so the first page and the older page both have room messages;
        // both must be non-empty below.
        for (int i = 0; i < 25; i++) {
            LocalBackend.teacherSaid(11, "2026-12-01", "盘中点评 " + i);
        }
        AppConfig.token = "";
        Fragment tab = TabTestSupport.host(LiveMainFragment.class);

        List<TeacherList.ListBean> teachers = ApiClient.courseApi.getTeacherList(3);
        TabTestSupport.waitFor("a title per teacher", () ->
                TabTestSupport.findAll(tab.getView().findViewById(R.id.mi_live_main), TabItemView.class).size() == 1 + teachers.size());
        List<TabItemView> titles = TabTestSupport.findAll(tab.getView().findViewById(R.id.mi_live_main), TabItemView.class);
        assertEquals("直播", titles.get(0).getTvTitle().getText().toString());
        assertEquals(teachers.get(0).info.title, titles.get(1).getTvTitle().getText().toString());

        List<HomeObj> first = roomMessages(ApiClient.courseApi.getFeedNews(0L, "", false, "", 30, 3).getList());
        assertTrue(first.size() > 0);
        // The aggregated page is the first child fragment of the tab.
        Fragment feed = tab.getChildFragmentManager().getFragments().get(0);
        MyRecyclerView list = feed.getView().findViewById(R.id.mrv);
        TabTestSupport.waitFor("the first page", () -> TabTestSupport.itemCount(list.recyclerView) == first.size());

        // The older page is keyed on the id of the first page's last room message, the cursor
        // load-more is expected to use.
        List<HomeObj> older = roomMessages(ApiClient.courseApi.getMoreFeeds(first.get(first.size() - 1).getId(), "", false));
        assertTrue(older.size() > 0);
        // Triggers load-more directly; the wait below needs the count to grow by exactly the older
        // page.
        list.listener.onLoadMore();
        TabTestSupport.waitFor("the older page appended", () -> TabTestSupport.itemCount(list.recyclerView) == first.size() + older.size());
    }
}
