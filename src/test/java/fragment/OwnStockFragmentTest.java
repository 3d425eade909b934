/*
 * Drives OwnStockFragment for watchlist group 5 with no user logged in. The group's stocks are
 * seeded straight into the my_stock cache table, and the test waits for the fragment to fill its
 * name list with quote data. It then uses the long-press popup to pin and to delete rows, checking
 * the cache and the list after each step. Because loading is asynchronous, every check after an
 * action polls with waitFor rather than asserting at once.
 */
package fragment;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import com.syvenex.jrwx.activity.ScreenTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.StockInfo;
import com.syvenex.jrwx.model.StockObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.StockCache;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * A watchlist page, logged out: its group's stocks come from the cache with their quotes from the
 * quote service, and the row menu pins and deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnStockFragmentTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    /**
     * Builds a watchlist entry from only a code and a hot value; all other fields keep their
     * defaults.
     */
    private static StockObj stock(String code, int hot) {
        StockObj stockObj = new StockObj();
        stockObj.code = code;
        stockObj.hot = hot;
        return stockObj;
    }

    @Test
    public void showsTheGroupsStocksWithQuotesAndTheMenuPinsAndDeletes() throws InterruptedException {
        // Empties the token so the fragment takes the logged-out path, in which a delete changes
        // only the local cache. The two stocks are saved under group 5 in the order sh600036,
        // sh600000.
        AppConfig.token = "";
        AppConfig.refreshTime = 0;
        StockCache.clearTable("my_stock");
        StockCache.saveGroupStocks(Arrays.asList(stock("sh600036", 1), stock("sh600000", 2)), 5L);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnStockFragment fragment = new OwnStockFragment();
        Bundle args = new Bundle();
        args.putLong("groupId", 5L);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before the lookups
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView names = activity.findViewById(R.id.rlv_name);
        // getChildAt only returns laid-out rows, so the wait also needs both children to be
        // present, not only an adapter count of 2.
        waitFor(() -> names.getAdapter().getItemCount() == 2 && names.getChildCount() == 2);
        assertEquals("海商银行", ((TextView) names.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The code column shows the code without its market prefix: "sh600000" appears as
        // "600000".
        assertEquals("600000", ((TextView) names.getChildAt(1).findViewById(R.id.tv_code)).getText().toString());
        // The quotes' names are kept in the cache with the group's order.
        List<StockInfo> cached = StockCache.getCachedStocks(5L);
        assertEquals("浦江银行", cached.get(1).name);
        RecyclerView columns = activity.findViewById(R.id.rlv_stock_data);
        TextView price = columns.getChildAt(0).findViewById(R.id.tv_stock_info);
        // The price has to look like a quote with exactly two decimals, for example "12.34".
        assertTrue(price.getText().toString().matches("\\d+\\.\\d\\d"));

        // 置顶 on the second row.
        View second = names.getChildAt(1);
        // The long press opens the row menu as a PopupWindow, which the Robolectric shadow hands
        // back as the latest one.
        second.performLongClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.tv_to_top).performClick();
        // After the pin, sh600000 comes first both in the cache and in the list's first row.
        waitFor(() -> "sh600000".equals(StockCache.getCachedCodes(5L).get(0))
                && "浦江银行".equals(((TextView) names.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));

        // 删除 on the first row: logged out, it leaves the cache at once.
        names.getChildAt(0).performLongClick();
        // Row 0 is now sh600000, so deleting it leaves only sh600036.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_to_delete).performClick();
        waitFor(() -> StockCache.getCachedCodes(5L).equals(Arrays.asList("sh600036")) && names.getAdapter().getItemCount() == 1);

        // A tap on a row opens the K-line pager on it.
        names.getChildAt(0).performClick();
        // The started intent is only recorded by the shadow, not run, so the test reads its target
        // class name.
        assertEquals(KLineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
