package app.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvenex.jrwx.model.VideoObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quota.AppConfig;
import app.tabs.TabTestSupport;
import server.BackendServer;

/**
 * The v1 home feed (HomeFragment): its first page comes from the backend with the video ad woven in
 * after the second item.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void theFirstPageShowsTheFeedWithTheVideoAdAfterTheSecondItem() throws Exception {
        BackendServer.start();
        AppConfig.token = "";
        HomeFragment feed = (HomeFragment) TabTestSupport.host(HomeFragment.class);
        TabTestSupport.waitFor("the feed", () -> feed.homeList.size() > 3);
        assertEquals(HomeAdapter.Companion.getVideoType(), feed.homeList.get(2).getType());
        assertTrue(feed.homeList.get(2).getData() instanceof VideoObj);
        assertTrue(feed.homeAdapter.getItemCount() > feed.homeList.size());
    }
}
