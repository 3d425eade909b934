/*
 * Exercises EditStockActivity's three tabs on data placed directly in StockCache. The first test
 * runs logged out with group 7 current: it pins the second stock, ticks and deletes the new first
 * one, and checks the groups tab. It also ends a drag of the first column title one place, which
 * saves the column order in the sp_setting preferences. The second test signs in and pins the
 * third of four stocks. It then clears the local cache and group version and runs AldaZaService,
 * so the order can only come back from the server.
 */
package com.syvenex.jrwx.activity.market;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import com.syvenex.jrwx.activity.ScreenTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.StockInfo;
import com.syvenex.jrwx.service.AldaZaService;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.cache.StockCache;
import app.quota.AppConfig;

/**
 * The edit screen, logged out: its three tabs change the cache and the saved column order; signed
 * in, a pin is the order the next sync brings back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditStockActivityTest {

    /**
     * Names are set because the stock rows are checked by their shown names.
     */
    private static StockInfo stock(String code, String name, int hot) {
        StockInfo info = new StockInfo();
        info.code = code;
        info.name = name;
        info.hot = hot;
        return info;
    }

    private static GroupListObject.MyDataEntity group(long id, String title) {
        GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
        group.setId(id);
        group.setTitle(title);
        return group;
    }

    @Test
    public void pinsAndDeletesStocksListsGroupsAndSavesTheColumnOrder() throws InterruptedException {
        AppConfig.token = "";
        // Group 7 is made current so that the screen edits that group's two stocks.
        AppConfig.currentGroupId = 7L;
        StockCache.clearTable("my_stock");
        StockCache.clearTable("stock_group");
        // Two groups, ids 0 and 7, so the groups tab later shows two rows.
        StockCache.saveGroups(Arrays.asList(group(0, "自选"), group(7, "银行")), null);
        StockCache.saveStocks(Arrays.asList(stock("sh600036", "海商银行", 1), stock("sh600000", "浦江银行", 2)), 7L);
        // Starts the count that waitForTasks below waits on.
        ScreenTests.countTasks();

        EditStockActivity activity = Robolectric.buildActivity(EditStockActivity.class).setup().get();
        RecyclerView stocks = activity.findViewById(R.id.rvStock);
        waitFor(() -> stocks.getChildCount() == 2);

        // Pin the second stock: the new order is saved at once, and the pages that hear of it have
        // loaded the group again before the next tap.
        stocks.getChildAt(1).findViewById(R.id.ivTop).performClick();
        ScreenTests.waitForTasks();
        // Pinning moves the second code in front: [sh600036, sh600000] becomes [sh600000,
        // sh600036].
        assertEquals(Arrays.asList("sh600000", "sh600036"), StockCache.getCachedCodes(7L));

        // Tick the first row (now 浦江银行) and delete it after the confirmation.
        waitFor(() -> "浦江银行".equals(((TextView) stocks.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        stocks.getChildAt(0).findViewById(R.id.ll_stock).performClick();
        activity.findViewById(R.id.tvDel).performClick();
        // The delete asks first, and the latest dialog is taken as that confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only sh600036 may remain, both in the cache and on screen.
        waitFor(() -> StockCache.getCachedCodes(7L).equals(Arrays.asList("sh600036")) && stocks.getChildCount() == 1);

        // The groups tab lists the cached groups.
        activity.findViewById(R.id.tvGroup).performClick();
        RecyclerView groups = activity.findViewById(R.id.rvGroup);
        waitFor(() -> groups.getChildCount() == 2);
        // Index 1 is the second saved group.
        assertEquals("银行", ((TextView) groups.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // The column-order tab: a drag that ends saves the order.
        activity.findViewById(R.id.tvTitle).performClick();
        // These two adapter calls reproduce the end of a drag from position 0 to 1.
        activity.getStockTitleAdapter().onMove(0, 1);
        activity.getStockTitleAdapter().onMoveEnd(0, 1);
        String saved = new SharedPreferencesHelper(activity, "sp_setting").getString("stock_title_all");
        // Columns 0 and 1 swap, so the saved list starts 1,0,2, followed by the rest; the saved
        // string is the failure message.
        assertTrue(saved, saved.startsWith("1,0,2,"));
    }

    @Test
    public void signedInAPinnedStockStaysFirstAfterTheNextSync() throws Exception {
        // Unlike the first test, this one needs the backend, because the pin must reach the
        // server.
        ScreenTests.startBackend();
        ScreenTests.signInNewUser();
        AppConfig.currentGroupId = 0L;
        StockCache.clearTable("my_stock");
        StockCache.clearTable("stock_group");
        // Only the default group, id 0, which is made current above.
        StockCache.saveGroups(Arrays.asList(group(0, "自选股")), null);
        StockCache.saveStocks(Arrays.asList(stock("sz000002", "万泰地产", 1), stock("sh601012", "隆光能源", 2),
                stock("sz002594", "比迅汽车", 3), stock("sh600519", "赤水酒业", 4)), 0L);
        ScreenTests.countTasks();
        ActivityController<EditStockActivity> controller = Robolectric.buildActivity(EditStockActivity.class).setup();
        RecyclerView stocks = controller.get().findViewById(R.id.rvStock);
        waitFor(() -> stocks.getChildCount() == 4);
        // Child 2 is sz002594; pinning it makes the order [sz002594, sz000002, sh601012,
        // sh600519].
        stocks.getChildAt(2).findViewById(R.id.ivTop).performClick();
        // The pin's work must finish before the local data is wiped, so the order below can only
        // come from what reached the server.
        ScreenTests.waitForTasks();

        // As after a new sign-in: no cached stocks, groups or group version; the sync brings the server's order.
        StockCache.clearTable("my_stock");
        StockCache.clearTable("stock_group");
        // commit writes synchronously, so the service started next already sees the key gone.
        new SharedPreferencesHelper(controller.get(), "sp_user").edit().remove("group_version").commit();
        // The service is built directly and its start command is run with flags 0 and start id 0.
        Robolectric.buildService(AldaZaService.class).create().startCommand(0, 0);
        ScreenTests.waitForTasks();
        // The pinned code comes first and the others keep their earlier relative order.
        assertEquals(Arrays.asList("sz002594", "sz000002", "sh601012", "sh600519"), StockCache.getCachedCodes(0L));
        controller.pause().stop().destroy();
    }
}
