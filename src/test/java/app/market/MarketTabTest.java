/*
 * Starts the backend, hosts ReviewFragment, and checks that its pager has five pages. It then
 * waits for the front page's view and for its grid to hold the six index quotes, lays the grid out
 * by hand, and reads the first row's name. Both waits poll through TabTestSupport, because the
 * page view and the quotes both arrive after hosting returns.
 */
package app.market;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.tabs.TabTestSupport;

/**
 * The market tab (the home's cb2) shows its five pages, Shanghai/Shenzhen in front with the
 * backend's index quotes in its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTabTest {

    /**
     * Started once for the class, so the tab's quote requests have a server to answer them.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    @Test
    public void showsThePagesWithTheIndexQuotes() throws Exception {
        ReviewFragment tab = (ReviewFragment) TabTestSupport.host(ReviewFragment.class);
        assertEquals(5, tab.viewPager.getAdapter().getCount());

        Fragment front = tab.fragments.get(0);
        TabTestSupport.waitFor("the front page", () -> front.getView() != null);
        RecyclerView grid = front.getView().findViewById(R.id.rclv_marktet_hushen);
        TabTestSupport.waitFor("the index quotes", () -> TabTestSupport.itemCount(grid) == 6);
        // A RecyclerView has no child rows until it is measured and laid out, so getChildAt(0)
        // needs these two calls.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        TextView firstName = grid.getChildAt(0).findViewById(R.id.tv1);
        assertEquals("上证指数", firstName.getText().toString());
    }
}
