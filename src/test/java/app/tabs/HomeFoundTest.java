/*
 * Hosts HomeFoundFragment against the backend. For each block of the page it asks the API for the
 * same data and waits until the view shows matching counts: the home-banner ads with their counter
 * and dots, at most six live messages, the free courses, and three blogs below the header row. The
 * first test points ApiClient at a LocalBackend seeded with eight messages from teacher 11. It
 * checks that the newest message is the first live row and that tapping the row starts
 * V2TextRoomActivity with the teacher and feed ids. The second test checks that a blog row opens
 * the unpacked H5 article with that blog's id. The @After method restores the static base URL the
 * first test changes.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.v2.V2AdImages;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.home.HomeFoundFragment;
import app.quota.AppConfig;
import server.LocalBackend;

/**
 * The home's 发现 page (app.home.HomeFoundFragment): the home banner's ads with their counter, the
 * newest live messages (at most six), four free courses and the three newest blogs, all from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeFoundTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTests.startBackend();
    }

    @After
    public void backToTheAppsHost() {
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    @Test
    public void showsTheServersBannerLiveMessagesCoursesAndBlogs() throws Exception {
        // the teacher's live messages, the newest as the app sends a text (HTML-escaped)
        ApiClient.baseUrl = LocalBackend.start();
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        // Seven plain messages plus one escaped message make eight, more than six, so the page's
        // cap is what limits the live list.
        for (int i = 0; i < 7; i++) {
            LocalBackend.teacherSaid(11, today, "早盘观点 " + i);
        }
        // The message said last is the newest, so it is live row 0. It is sent HTML-escaped, and
        // the row must show it unescaped.
        LocalBackend.teacherSaid(11, today, Html.escapeHtml("午后观点"));
        AppConfig.token = "";
        Fragment page = TabTestSupport.host(HomeFoundFragment.class);
        // The banner, live and course blocks sit in the header row of the blog list.
        View header = (View) page.getClass().getField("headerView").get(page);

        int banners = 0;
        for (V2AdImages.AdBean ad : ApiClient.courseApi.getAdImages()) {
            // Counts the ads by the same resource-name marker; the counter must end in "/count"
            // and the indicator must hold that many dots.
            if (ad.res_name.contains("home_banner_new_android")) {
                banners++;
            }
        }
        assertTrue(banners > 0);
        TextView counter = header.findViewById(R.id.tv_banner_num);
        android.view.ViewGroup dots = header.findViewById(R.id.llIndicator1);
        // An effectively final copy, so the lambda below can use it.
        int count = banners;
        TabTestSupport.waitFor("the banner counter", () -> counter.getText().toString().endsWith("/" + count)
                && dots.getChildCount() == count);

        List<HomeObj> messages = new ArrayList<>();
        for (HomeObj item : ApiClient.courseApi.getFeedNews(0L, "", false, "", 11, 1).getList()) {
            // Only type 0 items are room messages; the live block is compared against these alone.
            if (item.getType() == 0) {
                messages.add(item);
            }
        }
        // The page shows at most six; the assertEquals(6) below confirms the eight seeded messages
        // reach the cap.
        int shown = Math.min(6, messages.size());
        RecyclerView live = header.findViewById(R.id.rclv_home_found_head_live);
        TabTestSupport.waitFor("the live messages", () -> TabTestSupport.itemCount(live) == shown);
        assertEquals(6, shown);
        assertEquals(View.GONE, header.findViewById(R.id.tv_no_live).getVisibility());

        int courses = ApiClient.courseApi.getFreeCourses(1, 4, -1L).size();
        RecyclerView free = header.findViewById(R.id.rclv_home_found_head_free);
        TabTestSupport.waitFor("the free courses", () -> TabTestSupport.itemCount(free) == courses);

        MyRecyclerView list = page.getView().findViewById(R.id.rclv_home_found_list);
        // The header is the blog list's first row.
        TabTestSupport.waitFor("the newest blogs", () -> TabTestSupport.itemCount(list.recyclerView) == 1 + 3);
        String newest = ApiClient.courseApi.getBlogList(3, "", 0L).get(0).title;
        // Laid out first, so findViewHolderForAdapterPosition can return row 1.
        TabTestSupport.layOut(list.recyclerView);
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(newest, ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());

        // a live row shows its teacher and the text as the room does, and opens the room on it
        View message = live.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("林远舟", ((TextView) message.findViewById(R.id.tvName)).getText().toString());
        assertEquals("午后观点", ((TextView) message.findViewById(R.id.tvContent)).getText().toString());
        message.performClick();
        Intent room = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(V2TextRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(11L, room.getLongExtra("teacherId", 0));
        // The feed id is that of the first room message, which is the newest one.
        assertEquals(messages.get(0).getId(), room.getLongExtra("feedId", 0));
    }

    @Test
    public void aBlogOpensItsArticlePageFromTheH5Package() throws Exception {
        // The web view must load the unpacked file by URL, with the newest blog's id as the first
        // query parameter and more parameters after it.
        File article = ScreenTests.unpackH5("article-detail.html");
        Fragment page = TabTestSupport.host(HomeFoundFragment.class);
        MyRecyclerView list = page.getView().findViewById(R.id.rclv_home_found_list);
        TabTestSupport.waitFor("the newest blogs", () -> TabTestSupport.itemCount(list.recyclerView) == 1 + 3);
        WebViewActivity web = TabTestSupport.openRow(list.recyclerView, 1);
        long newest = ApiClient.courseApi.getBlogList(3, "", 0L).get(0).id;
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("file:///" + article.getAbsolutePath() + "?id=" + newest + "&"));
        // A hidden fl404 means the error view is not shown.
        assertEquals(View.GONE, web.findViewById(R.id.fl404).getVisibility());
    }
}
