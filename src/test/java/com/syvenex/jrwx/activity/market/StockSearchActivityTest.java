/*
 * Runs the search screen against the backend that ScreenTests starts once for the class. The
 * screen fills the StockCache search table, text typed into the field narrows the stocks list, and
 * a row tap either returns the code and name as the result or, through the add button, stores the
 * stock in the user's group. Each wait polls until an asynchronous step shows up in the cache, the
 * list or a toast.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.MyStockApi;
import app.cache.StockCache;
import server.BackendServer;

/**
 * The search screen in its "return code" mode: it fills the search table from the quote service
 * when it is older than today's 09:15, finds by initials, and hands the picked code back. Signed
 * in, a row's add button adds the stock to the user's default group.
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
        // Typed as a plain Activity class, so the stocks list is read by reflection through
        // getField, which finds only public fields.
        Class<? extends Activity> screen = StockSearchActivity.class;
        // Emptying the tables makes the screen load them again; the wait ends once 600519 is in
        // the search table.
        StockCache.clearTable("search_table");
        StockCache.clearTable("teacher_table");
        // With needCodeBack true, a row tap ends the screen with RESULT_OK and puts the code and
        // name in the result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("needCodeBack", true);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> StockCache.queryStocks("code", "600519").size() == 1);

        EditText input = activity.findViewById(R.id.et_search);
        ListView list = activity.findViewById(R.id.lv_search);
        @SuppressWarnings("unchecked")
        List<SearchStockObj> stocks = (List<SearchStockObj>) screen.getField("stocks").get(activity);
        // csjy are the initials being matched; the wait ends when the first hit is sh600519.
        input.setText("csjy");
        waitFor(() -> stocks.size() > 0 && "sh600519".equals(stocks.get(0).getCode()));

        // A null view and id 0 are enough to reach the list's item listener for row 0.
        list.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("sh600519", shadow.getResultIntent().getStringExtra("code"));
        assertEquals("赤水酒业", shadow.getResultIntent().getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInTheAddButtonAddsTheStockToTheDefaultGroup() throws Exception {
        // A new signed-in user and an empty my_stock table; countTasks is called before the screen
        // starts and waitForTasks after the toast, so the add has finished before the group is
        // read back.
        ScreenTests.signInNewUser();
        StockCache.clearTable("my_stock");
        ScreenTests.countTasks();
        ActivityController<StockSearchActivity> controller = Robolectric.buildActivity(StockSearchActivity.class).setup();
        StockSearchActivity activity = controller.get();
        waitFor(() -> StockCache.queryStocks("code", "600276").size() == 1);
        ListView list = activity.findViewById(R.id.lv_search);
        ((EditText) activity.findViewById(R.id.et_search)).setText("hcyy");
        waitFor(() -> activity.stocks.size() > 0 && "sh600276".equals(activity.stocks.get(0).getCode()));

        // getView builds row 0 outside layout, so its add button can be clicked without measuring
        // the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_add_stock).performClick();
        waitFor(() -> ScreenTests.shownToast("添加成功"));
        ScreenTests.waitForTasks();
        // Reading the group back through the API must give exactly the one added code.
        assertEquals(List.of("sh600276"), MyStockApi.syncStocks(0L, 0).getData());
        controller.pause().stop().destroy();
    }
}
