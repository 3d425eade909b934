/*
 * Runs the watchlist fragment in a Robolectric activity against the shared test backend, after
 * resetting static AppConfig fields and reseeding the group cache. It then checks the page count
 * and titles, and how the current group is chosen and stored as pages change. It also checks that
 * the index bar fills from the backend and which screens the settings and orientation buttons
 * start, with the group id passed along.
 */
package aldaza;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import com.syvenex.jrwx.activity.ScreenTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.cache.StockCache;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * The watchlist tab, logged out: one page per cached group, the index bar filled from the quote
 * service, and its buttons open the edit, search and landscape screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAldaZaFragmentTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    private static GroupListObject.MyDataEntity group(long id, String title) {
        GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
        group.setId(id);
        group.setTitle(title);
        return group;
    }

    @Test
    public void showsAPagePerGroupTheIndicesAndOpensTheScreens() throws Exception {
        Fragment tab = new MyAldaZaFragment();
        // AppConfig fields are static and outlive earlier tests in the same process, so the ones
        // this test depends on are set here before the fragment is attached.
        AppConfig.token = "";
        AppConfig.refreshTime = 0;
        AppConfig.currentGroupId = 7L;
        // Emptying both tables leaves only the groups saved below in the cache.
        StockCache.clearTable("stock_group");
        StockCache.clearTable("my_stock");
        // Group 7 is saved twice; the wait for exactly two pages shows that the duplicate yields a
        // single page.
        StockCache.saveGroups(Arrays.asList(group(0, "自选"), group(7, "银行"), group(7, "银行")), null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookups that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewPager pager = activity.findViewById(R.id.vp_own);
        // Pages load asynchronously, so the test polls until the adapter holds the two groups.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("银行", pager.getAdapter().getPageTitle(1).toString());
        // The first load has no earlier list to find the saved group in: it opens on the first.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0L, AppConfig.currentGroupId);
        pager.setCurrentItem(1);
        // Idling the main looper runs the page-change handling that records the current group.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7L, AppConfig.currentGroupId);
        assertEquals("银行", AppConfig.currentGroupTitle);

        // The bar shows the first index from the quote service.
        TextView name = activity.findViewById(R.id.tvBottomName);
        waitFor(() -> name.getText().length() > 0);

        activity.findViewById(R.id.iv_own_setting).performClick();
        assertEquals("com.syvenex.jrwx.activity.market.EditStockActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_change_orientation).performClick();
        Intent land = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.activity.market.AldaZaLandActivity", land.getComponent().getClassName());
        // Moving to page 1 first matters here: the default of 0 would also match group 0, so only
        // 7 proves the extra was set.
        assertEquals(7L, land.getLongExtra("groupId", 0));
    }
}
