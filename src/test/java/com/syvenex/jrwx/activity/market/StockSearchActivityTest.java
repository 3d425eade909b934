package com.syvenex.jrwx.activity.market;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import com.syvenex.jrwx.activity.ScreenTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.SearchStockObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.StockCache;
import server.BackendServer;

/**
 * The search screen in its "return code" mode: it fills the search table from the quote service
 * when it is older than today's 09:15, finds by initials, and hands the picked code back.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void findsByInitialsAndReturnsTheCode() throws Exception {
        Class<? extends Activity> screen = StockSearchActivity.class;
        StockCache.clearTable("search_table");
        StockCache.clearTable("teacher_table");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("needCodeBack", true);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> StockCache.queryStocks("code", "600519").size() == 1);

        EditText input = activity.findViewById(R.id.et_search);
        ListView list = activity.findViewById(R.id.lv_search);
        @SuppressWarnings("unchecked")
        List<SearchStockObj> stocks = (List<SearchStockObj>) screen.getField("stocks").get(activity);
        input.setText("csjy");
        waitFor(() -> stocks.size() > 0 && "sh600519".equals(stocks.get(0).getCode()));

        list.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("sh600519", shadow.getResultIntent().getStringExtra("code"));
        assertEquals("赤水酒业", shadow.getResultIntent().getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }
}
