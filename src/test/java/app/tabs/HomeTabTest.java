/*
 * Starts BackendServer once and hosts app.live.HomeFragment as a guest with an empty token. The
 * test waits for three titles in the indicator row, checks their text, and checks that the login
 * link shows while the avatar is hidden. It fetches the ten newest blogs and the older page after
 * the last one's created time, switches the pager to the blog page, and waits for the list to show
 * the first page. A load-more must then append exactly the older page.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v4.BlogList;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.api.ApiClient;
import app.quota.AppConfig;
import app.ui.ScalingTabView;
import server.BackendServer;

/**
 * The home's first tab (cb0, app.live.HomeFragment): a guest gets the pages 发现, 博客 and 功能
 * with the login link; the blog page lists every teacher's newest blogs from the server and
 * appends the older ones on load-more.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTabTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Finds a child fragment by class name and returns null while none exists yet, so the wait can
     * poll it while the pager creates the page.
     */
    private static Fragment child(Fragment tab, String className) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment.getClass().getName().equals(className)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void guestSeesThePagesAndTheBlogPageLoadsMore() throws Exception {
        AppConfig.token = "";
        Fragment tab = TabTestSupport.host(app.live.HomeFragment.class);

        View titles = tab.getView().findViewById(R.id.mi_home_magic_indicator);
        TabTestSupport.waitFor("the title row", () -> TabTestSupport.findAll(titles, ScalingTabView.class).size() == 3);
        List<ScalingTabView> tabs = TabTestSupport.findAll(titles, ScalingTabView.class);
        assertEquals("发现", tabs.get(0).getText().toString());
        assertEquals("博客", tabs.get(1).getText().toString());
        assertEquals("功能", tabs.get(2).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tv_home_login).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rl_home_avatar).getVisibility());

        List<BlogList.DataEntity> first = ApiClient.courseApi.getBlogList(10, "", 0L);
        // The older page is keyed on the created time of the first page's last blog, the same
        // cursor the list must use on load-more.
        List<BlogList.DataEntity> older = ApiClient.courseApi.getMoreBlogList("", 10, first.get(first.size() - 1).created, 0L);
        assertEquals(10, first.size());
        assertTrue(older.size() > 0);

        ((ViewPager) tab.getView().findViewById(R.id.vp_home)).setCurrentItem(1);
        TabTestSupport.waitFor("the blog page", () -> child(tab, "app.live.BlogFragment") != null
                && child(tab, "app.live.BlogFragment").getView() != null);
        MyRecyclerView list = child(tab, "app.live.BlogFragment").getView().findViewById(R.id.mrv);
        TabTestSupport.waitFor("the newest blogs", () -> TabTestSupport.itemCount(list.recyclerView) == first.size());

        // Calls the list's load-more listener directly instead of scrolling to the end.
        list.listener.onLoadMore();
        // The count must equal both pages together, so a replaced or doubled page fails.
        TabTestSupport.waitFor("the older blogs appended", () -> TabTestSupport.itemCount(list.recyclerView) == first.size() + older.size());
    }
}
