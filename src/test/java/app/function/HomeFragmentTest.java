/*
 * Checks the v1 home feed against two backends, both started once for the class. Each test points
 * the static ApiClient.baseUrl at LocalBackend with an empty token, hosts HomeFragment, and waits
 * for its first rows. The first test seeds teacher messages, then checks the ad rows woven into
 * the feed, the video row's click and the header banner. The second adds a message after loading
 * and checks that a refresh brings it to the top. baseUrl is reset after each test because it
 * outlives the fragment.
 */
package app.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.LessonObj;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.TeacherObj;
import com.syvenex.jrwx.model.TxtLiveObj;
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
 * The v1 home feed (HomeFragment): its first page comes from the backend with the ad rows woven in
 * (the video ad after the second item), each filled from the ad of its slot; a refresh puts a
 * teacher's new message on top.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Today's date in Shanghai time, so messages seeded for today count as today's whatever zone
     * the machine runs in.
     */
    private static final String TODAY = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();

    @BeforeClass
    public static void startBackends() throws Exception {
        BackendServer.start();
        LocalBackend.start();
    }

    @After
    public void backToTheAppsHost() {
        // baseUrl is static, so leaving it on the local backend would carry over into later tests.
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    private static HomeFragment feed() throws Exception {
        // start is called again here for the base URL it returns. The empty token makes the feed
        // load as a signed-out user.
        ApiClient.baseUrl = LocalBackend.start();
        AppConfig.token = "";
        HomeFragment feed = TabTestSupport.host(HomeFragment.class);
        // Waits for more than three rows, enough for index 2, which the first test reads as the
        // video row.
        TabTestSupport.waitFor("the feed", () -> feed.homeList.size() > 3);
        return feed;
    }

    @Test
    public void theFirstPageShowsTheFeedWithTheAdRowsOfTheirSlots() throws Exception {
        // Eight of teacher 11's messages for today give the first page enough items to weave the
        // ad rows in between.
        for (int i = 0; i < 8; i++) {
            LocalBackend.teacherSaid(11, TODAY, "盘前提示 " + i);
        }
        HomeFragment feed = feed();
        // The video ad row is expected at index 2, right after the second item.
        assertEquals(HomeAdapter.Companion.getVideoType(), feed.homeList.get(2).getType());
        MyRecyclerView list = feed.getView().findViewById(R.id.mrv);
        VideoObj video = (VideoObj) feed.homeList.get(2).getData();
        // every row is laid out, and so filled from its ad
        TabTestSupport.waitFor("the ad rows filled", () -> {
            // Ad rows are filled as they are bound, so each pass lays the list out again until
            // every kind of ad row has its data.
            TabTestSupport.layOut(list.recyclerView);
            return "林远舟".equals(video.getName())
                    && feed.homeList.stream().anyMatch(row -> row.getData() instanceof TxtLiveObj && ((TxtLiveObj) row.getData()).getListBean() != null)
                    && feed.homeList.stream().anyMatch(row -> row.getData() instanceof TeacherObj && ((TeacherObj) row.getData()).getList() != null)
                    && feed.homeList.stream().anyMatch(row -> row.getData() instanceof LessonObj && ((LessonObj) row.getData()).getList() != null);
        });
        // The teacher row must include the ad whose background ends in 601.png, and the lesson
        // row's first entry must carry the 502 image.
        for (HomeObj row : feed.homeList) {
            if (row.getData() instanceof TeacherObj) {
                assertTrue(((TeacherObj) row.getData()).getList().stream().anyMatch(t -> t.info.mBg.endsWith("/ad/601.png")));
            } else if (row.getData() instanceof LessonObj) {
                assertEquals("http://api.lessons.example/static/video/502.png", ((LessonObj) row.getData()).getList().get(0).mSrc);
            }
        }
        TabTestSupport.layOut(list.recyclerView);
        // homeList index 2 sits at adapter position 1 + 2, one place down, because the list's
        // header takes position 0.
        list.recyclerView.findViewHolderForAdapterPosition(1 + 2).itemView.performClick();
        Intent vod = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
        // Clicking the video row opens VodActivity with the ad's video id, 120.
        assertEquals("120", vod.getStringExtra("videoId"));

        // the header's banner opens its page
        TabTestSupport.waitFor("the banner", () -> feed.headerView.findViewById(R.id.sdvHomeBanner).hasOnClickListeners());
        // The banner gets its click listener only once its data arrives, so the test waits for
        // that before clicking.
        feed.headerView.findViewById(R.id.sdvHomeBanner).performClick();
        Intent page = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.lessons.example/app-h5/html/index.html", page.getStringExtra("url"));
    }

    @Test
    public void aTeachersMessageAfterTheFeedLoadedShowsOnTopAfterTheRefresh() throws Exception {
        HomeFragment feed = feed();
        // Teacher 12's message is added after the first load, so only the refresh can bring it in.
        LocalBackend.teacherSaid(12, TODAY, "尾盘提示");
        ((MyRecyclerView) feed.getView().findViewById(R.id.mrv)).listener.onRefresh(null);
        // After the refresh, the newest message is expected as the first row.
        TabTestSupport.waitFor("the message on top", () -> feed.homeList.get(0).getData() instanceof RoomMessage
                && "尾盘提示".equals(((RoomMessage) feed.homeList.get(0).getData()).getContent()));
    }
}
