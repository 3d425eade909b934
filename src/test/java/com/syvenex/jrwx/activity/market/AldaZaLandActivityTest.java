/*
 * Seeds the stock cache with three stocks in group 5 and opens AldaZaLandActivity for that group,
 * logged out. It reads the activity's row list by reflection to compare its order with what is
 * saved. It taps a column title and checks that rows are sorted by increase, highest first. It
 * then saves, waits for the cache to return the same codes in the same order, and taps the first
 * name row. Finally it checks the extras of the chart intent that tap starts.
 */
package com.syvenex.jrwx.activity.market;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import com.syvenex.jrwx.activity.ScreenTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.StockInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.StockCache;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * The landscape table of a group, logged out: quotes for the cached stocks, a sort by the change
 * column, the shown order saved, and a tap that opens the landscape chart.
 */
@RunWith(RobolectricTestRunner.class)
public class AldaZaLandActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    /**
     * The name is only the code, so the display name checked later can only have come from quote
     * data.
     */
    private static StockInfo stock(String code, int hot) {
        StockInfo info = new StockInfo();
        info.code = code;
        info.name = code;
        info.hot = hot;
        return info;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sortsByAColumnSavesTheOrderAndOpensTheChart() throws Exception {
        Class<? extends Activity> screen = AldaZaLandActivity.class;
        AppConfig.token = "";
        AppConfig.refreshTime = 0;
        // Cleared first so stocks left by other tests don't join group 5's rows.
        StockCache.clearTable("my_stock");
        // Group 5 here matches the intent's groupId below.
        StockCache.saveStocks(Arrays.asList(stock("sh600036", 1), stock("sh600000", 2), stock("sh600519", 3)), 5L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("groupId", 5L);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView names = activity.findViewById(R.id.rlv_name);
        // The test keeps this reference and reads it after each action, so it relies on the
        // activity reordering this same list rather than replacing it.
        List<StockInfo> rows = (List<StockInfo>) getField(activity, "myStockObjList");
        // Both the data and the visible rows must reach three before the first name is read.
        waitFor(() -> rows.size() == 3 && names.getChildCount() == 3);
        assertEquals("海商银行", ((TextView) names.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // A tap on the change column's title sorts by it, highest first.
        RecyclerView titles = activity.findViewById(R.id.hlv_stock_title);
        titles.getChildAt(1).performClick();
        // Idling the main looper runs the click's queued work so the sort is done before the rows
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i < rows.size(); i++) {
            // Using >= lets equal changes sit next to each other.
            assertTrue(rows.get(i - 1).increase >= rows.get(i).increase);
        }
        // The sorted codes are copied so the save can be compared with exactly this order.
        List<String> shown = new ArrayList<>();
        for (StockInfo row : rows) {
            shown.add(row.code);
        }

        // Saving keeps the order shown.
        activity.findViewById(R.id.rtv_save_list).performClick();
        // The cache is polled until it returns the copied order.
        waitFor(() -> StockCache.getCachedCodes(5L).equals(shown));

        // A tap on a row opens the landscape chart for this group.
        names.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.activity.market.KlineLandscapeActivity", started.getComponent().getClassName());
        assertEquals(5L, started.getLongExtra("groupId", 0));
        // The extras carry group 5 through, and from must be 1.
        assertEquals(1, started.getIntExtra("from", 0));
    }

    /**
     * getDeclaredField finds only fields declared by the target's own class; an inherited field
     * throws NoSuchFieldException.
     */
    private static Object getField(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
