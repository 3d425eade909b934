/*
 * Fills the local search table from the quote service's code list, then opens SearchPopup and
 * types queries that find a stock by its code, by its Chinese name, by pinyin initials and by full
 * pinyin. Results arrive asynchronously and are polled through the adapter's searchList. Tapping a
 * result hands its code and name to the listener and records it in the hot-stock history, which
 * this test reads back with a count of 1.
 */
package popup;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import com.syvenex.jrwx.activity.ScreenTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.SearchStockObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.StockCache;
import app.common.StockUtils;
import server.BackendServer;

/**
 * The search over the local search table, filled from the quote service's code list: by code,
 * name, initials and pinyin; a pick goes to the listener and counts in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPopupTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    private static SearchStockObj first(ListView list) {
        // Casts to SearchStockAdapter to reach its searchList, whose first entry is the top hit.
        return ((app.search.SearchStockAdapter) list.getAdapter()).searchList.get(0);
    }

    @Test
    public void findsByCodeNameInitialsAndPinyinAndCountsThePick() throws InterruptedException {
        // Both tables are emptied first so the history count checked at the end starts from
        // nothing.
        StockCache.clearTable("search_table");
        StockCache.clearTable("teacher_table");
        StockUtils.initStockSearchDb(RuntimeEnvironment.getApplication());
        // The table is queried by the bare code "600519", and exactly one row must match.
        assertTrue(StockCache.queryStocks("code", "600519").size() == 1);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] picked = new String[2];
        // The lambda can only write to effectively final locals, so the picked code and name go
        // into an array.
        SearchPopup popup = new SearchPopup(activity, (code, name) -> {
            picked[0] = code;
            picked[1] = name;
        });
        popup.show(activity.getWindow().getDecorView(), false, false);
        EditText input = popup.getContentView().findViewById(R.id.et_search);
        ListView list = popup.getContentView().findViewById(R.id.lv_search);
        // Opening loads the hot list in the background; a search typed before it lands is replaced.
        waitFor(() -> ((app.search.SearchStockAdapter) list.getAdapter()).singleSelect);

        input.setText("600036");
        waitFor(() -> list.getAdapter().getCount() > 0 && "sh600036".equals(first(list).getCode()));
        input.setText("海商");
        waitFor(() -> list.getAdapter().getCount() > 0 && "sh600036".equals(first(list).getCode()));
        // "csjy" matches sh600519 through the initials of its name's pinyin, and "chishui" below
        // matches it through full pinyin.
        input.setText("csjy");
        waitFor(() -> list.getAdapter().getCount() > 0 && "sh600519".equals(first(list).getCode()));
        input.setText("chishui");
        waitFor(() -> list.getAdapter().getCount() > 0 && "sh600519".equals(first(list).getCode()));

        // Clicks row 0 with position 0, which at this point is sh600519 from the last query.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("sh600519", picked[0]);
        assertEquals("赤水酒业", picked[1]);
        List<SearchStockObj> history = StockCache.getHotStocks();
        assertEquals("sh600519", history.get(0).getCode());
        // The history was emptied at the start, so one pick leaves sh600519 first with a hot count
        // of 1.
        assertEquals(1, history.get(0).getHot());
    }
}
