/*
 * Opens KLineActivity the way the app does: it calls a StockUtils helper on a plain host activity
 * and builds KLineActivity from the intent Robolectric records. One test pages through two stocks
 * and compares each page's price with the quote fetched directly from the quote client. Another
 * opens an index, checks that its list header belongs to the adapter, and checks that switching
 * period changes the chart data. The third toggles the watchlist button while logged out and
 * checks the cache. Asynchronous results are awaited by polling or by waiting on counted tasks.
 */
package com.syvenex.jrwx.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.view.StockLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;

import app.api.StockGrpcClient;
import app.cache.StockCache;
import app.function.ExponentLineFragment;
import app.function.KLineFragment;
import app.list.BaseRecyclerViewAdapter;
import app.common.StockUtils;
import app.quota.AppConfig;
import stock.Stock;

/**
 * The K-line pager opened on a list of two stocks: the page shows the first stock's quote from the
 * quote service, and the arrow moves to the second stock. Its watchlist button adds and removes.
 */
@RunWith(RobolectricTestRunner.class)
public class KLineActivityTest {

    /**
     * The expected price text is the quote's close over 1000 with two decimals, so a close of
     * 10230 gives "10.23"; Locale.CHINA fixes the decimal point whatever the JVM's default locale.
     */
    private static String price(String code) {
        Stock.Quote quote = StockGrpcClient.INSTANCE.getRealInfo(code, false);
        return String.format(Locale.CHINA, "%.2f", quote.getClose() / 1000f);
    }

    /** The price that the page of the code shows. */
    private static String shownPrice(KLineActivity activity, String code) {
        // Several KLineFragments can exist at once, so the page is picked by code and by having a
        // view; null means it is not showing yet, which keeps the wait polling.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KLineFragment && code.equals(((KLineFragment) fragment).getCode())
                    && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.tvPrice)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theListOpensOnItsFirstStockAndTheArrowMovesToTheNext() throws Exception {
        ScreenTests.startBackend();
        // A bare Activity serves only as the caller that starts the K-line screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();
        list.add(new KLineActivity.NameCodeObj("浦江银行", "sh600000"));
        list.add(new KLineActivity.NameCodeObj("海商银行", "sh600036"));
        // Index 0 makes the first entry of the list the starting page.
        StockUtils.startKLine(host, 0, list);

        Intent started = shadowOf(host).getNextStartedActivity();
        KLineActivity activity = Robolectric.buildActivity(KLineActivity.class, started).setup().get();
        TextView title = activity.findViewById(R.id.tv_topTitle);
        assertEquals("浦江银行", title.getText().toString());
        String first = price("sh600000");
        // The expected string is fetched first, so the wait compares against a fixed value while
        // the page loads.
        ScreenTests.waitFor(() -> first.equals(shownPrice(activity, "sh600000")));

        // The page index and title are asserted without waiting, so both must change within the
        // click itself.
        activity.findViewById(R.id.ivRight).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("海商银行", title.getText().toString());
        String second = price("sh600036");
        ScreenTests.waitFor(() -> second.equals(shownPrice(activity, "sh600036")));
    }

    @Test
    public void anIndexOpensOnItsPageWithItsHeaderAndCandlesAndSwitchesPeriod() throws Exception {
        ScreenTests.startBackend();
        ScreenTests.countTasks();
        // the period is shared by every chart: start from the home's, the time chart
        StockLineView.Companion.resetLineType();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.openKLine(host, "上证指数", "sh000001");
        ActivityController<KLineActivity> controller = Robolectric.buildActivity(KLineActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The index page is found by type; get() throws if no such fragment exists.
        ExponentLineFragment page = (ExponentLineFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ExponentLineFragment).findFirst().get();
        // The header, added before the list had its adapter, is the adapter's.
        BaseRecyclerViewAdapter<?> adapter = (BaseRecyclerViewAdapter<?>) page.recyclerView.recyclerView.getAdapter();
        assertSame(page.headView, adapter.headerViewList.get(0));

        ((RadioButton) page.mainLineView.findViewById(R.id.rb_line1)).performClick();
        ScreenTests.waitFor(() -> page.mainLineView.getDayChartList().size() > 0);
        // The point count under the first period is kept so that the second period can be
        // recognised by having fewer points.
        int days = page.mainLineView.getDayChartList().size();
        ((RadioButton) page.mainLineView.findViewById(R.id.rb_line2)).performClick();
        // The count must be above zero and below the first period's, which shows that the new
        // period's data has loaded.
        ScreenTests.waitFor(() -> page.mainLineView.getDayChartList().size() > 0 && page.mainLineView.getDayChartList().size() < days);
        // Remaining background loads finish before the activity is destroyed.
        ScreenTests.waitForTasks();
        controller.pause().stop().destroy();
        // Reset again because the line type is shared by every chart and would otherwise carry
        // into later tests.
        StockLineView.Companion.resetLineType();
    }

    @Test
    public void loggedOutTheButtonAddsTheStockToTheWatchlistAndRemovesItAgain() throws Exception {
        ScreenTests.startBackend();
        // Logged out, the watchlist is only the local cache's group 0.
        AppConfig.token = "";
        AppConfig.currentGroupId = 0L;
        StockCache.clearTable("my_stock");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.openKLine(host, "赤水酒业", "sh600519");
        KLineActivity activity = Robolectric.buildActivity(KLineActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView button = activity.findViewById(R.id.tvFloat3);
        // The label reads add once the page has checked the cache.
        ScreenTests.waitFor(() -> "加自选".equals(button.getText().toString()));

        ScreenTests.allowNextTap();
        button.performClick();
        ScreenTests.waitFor(() -> "删自选".equals(button.getText().toString()));
        // The add is in the cache by the time the label changes.
        assertTrue(StockCache.isInGroup("sh600519", 0L));

        // Removing asks first; logged out, the stock leaves the group shown at once.
        ScreenTests.allowNextTap();
        button.performClick();
        // Removal asks first, and tv_ok in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ScreenTests.waitFor(() -> "加自选".equals(button.getText().toString()));
        assertFalse(StockCache.isInGroup("sh600519", 0L));
    }
}
