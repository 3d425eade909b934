package app.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.VideoObj;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import app.api.ApiClient;
import app.quota.AppConfig;
import app.tabs.TabTestSupport;
import server.BackendServer;
import server.LocalBackend;

/**
 * The v1 home feed (HomeFragment): its first page comes from the backend with the video ad woven in
 * after the second item; a refresh puts a teacher's new message on top.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static final String TODAY = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();

    @BeforeClass
    public static void startBackends() throws Exception {
        BackendServer.start();
        LocalBackend.start();
    }

    @After
    public void backToTheAppsHost() {
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    private static HomeFragment feed() throws Exception {
        ApiClient.baseUrl = LocalBackend.start();
        AppConfig.token = "";
        HomeFragment feed = TabTestSupport.host(HomeFragment.class);
        TabTestSupport.waitFor("the feed", () -> feed.homeList.size() > 3);
        return feed;
    }

    @Test
    public void theFirstPageShowsTheFeedWithTheVideoAdAfterTheSecondItem() throws Exception {
        HomeFragment feed = feed();
        assertEquals(HomeAdapter.Companion.getVideoType(), feed.homeList.get(2).getType());
        assertTrue(feed.homeList.get(2).getData() instanceof VideoObj);
        assertTrue(feed.homeAdapter.getItemCount() > feed.homeList.size());
    }

    @Test
    public void aTeachersMessageAfterTheFeedLoadedShowsOnTopAfterTheRefresh() throws Exception {
        HomeFragment feed = feed();
        LocalBackend.teacherSaid(12, TODAY, "尾盘提示");
        ((MyRecyclerView) feed.getView().findViewById(R.id.mrv)).listener.onRefresh(null);
        TabTestSupport.waitFor("the message on top", () -> feed.homeList.get(0).getData() instanceof RoomMessage
                && "尾盘提示".equals(((RoomMessage) feed.homeList.get(0).getData()).getContent()));
    }
}
