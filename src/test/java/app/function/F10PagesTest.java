/*
 * Drives the F10 screens of one stock against the backend. Fragments are hosted in a
 * TabHostActivity with code and name arguments, and ScreenTests.waitFor polls until their
 * asynchronous loads settle. Robolectric only records the activities a click starts, so each test
 * reads the next started intent and builds that activity from it. The tests cover the event and
 * news lists with their full pages, the company detail tabs opened from the brief, the finance
 * charts, the finance web tab inside the K-line screen, and the naming of report periods.
 */
package app.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.CompanyDeatialActivity;
import com.syvenex.jrwx.activity.EventReminderActivity;
import com.syvenex.jrwx.activity.InformationDetailActivity;
import com.syvenex.jrwx.activity.NewsDetailActivity;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.MessageEventList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.StockUtils;
import app.tabs.TabHostActivity;

/**
 * The F10 pages of a stock against the backend replacement: the events and news with their full
 * lists, the company detail screen with its three tabs, and the finance and analysis charts.
 */
@RunWith(RobolectricTestRunner.class)
public class F10PagesTest {

    /**
     * The backend is started before every test because each screen here loads its data from it.
     */
    @Before
    public void backend() throws Exception {
        ScreenTests.startBackend();
    }

    /**
     * Arguments are set before show, so the fragment has the stock's code and name from its first
     * lifecycle call. The fragment passed in is returned so the caller can keep its concrete type.
     */
    private static <T extends androidx.fragment.app.Fragment> T host(T fragment, String code, String name) {
        Bundle arguments = new Bundle();
        arguments.putString("code", code);
        arguments.putString("name", name);
        fragment.setArguments(arguments);
        TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        activity.show(fragment);
        return fragment;
    }

    @Test
    public void eventsAndNewsWithTheirFullLists() {
        // The backend's data for sh600000 holds one dividend event and no news, and the waits
        // below depend on those counts.
        InformationFragment information = host(new InformationFragment(), "sh600000", "浦江银行");
        // The backend's one event of this stock: its dividend.
        ScreenTests.waitFor(() -> information.events.size() == 1);
        // The event list shows once it holds an event.
        assertEquals(View.VISIBLE, information.eventRecycler.getVisibility());
        assertEquals("分红送转", information.events.get(0).title);
        // It holds no news: the empty view shows.
        ScreenTests.waitFor(() -> information.newsEmptyView.getVisibility() == View.VISIBLE);

        // "More events" starts EventReminderActivity. Robolectric does not launch it, so it is
        // built from the captured intent and loads the same single event.
        information.moreEventsView.performClick();
        Intent more = shadowOf(information.getActivity()).getNextStartedActivity();
        assertEquals(EventReminderActivity.class.getName(), more.getComponent().getClassName());
        EventReminderActivity events = Robolectric.buildActivity(EventReminderActivity.class, more).setup().get();
        assertEquals("大事提醒", ((TextView) events.findViewById(R.id.tv_topTitle)).getText().toString());
        ScreenTests.waitFor(() -> events.dataList.size() == 1);

        // "More news" starts InformationDetailActivity, whose title is checked in the same way.
        information.moreNewsView.performClick();
        Intent news = shadowOf(information.getActivity()).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), news.getComponent().getClassName());
        InformationDetailActivity newsList = Robolectric.buildActivity(InformationDetailActivity.class, news).setup().get();
        assertEquals("资讯", ((TextView) newsList.findViewById(R.id.tv_topTitle)).getText().toString());

        // The news detail screen takes its text from intent extras alone, so it needs no backend:
        // "from" shows in tv1 and "content" in tv3.
        Intent one = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("title", "公告").putExtra("from", "交易所").putExtra("date", "2024-07-15 08:00")
                .putExtra("content", "分红实施");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, one).setup().get();
        assertEquals("新闻详情", ((TextView) detail.findViewById(R.id.tv_topTitle)).getText().toString());
        assertEquals("交易所", ((TextView) detail.findViewById(R.id.tv1)).getText().toString());
        assertEquals("分红实施", ((TextView) detail.findViewById(R.id.tv3)).getText().toString());
    }

    @Test
    public void anEventWithoutADateIsListedAfterADatedOne() {
        // The dated event comes from the backend, and an event with no date is appended after it
        // by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventReminderActivity.class).putExtra("code", "sh600000");
        EventReminderActivity events = Robolectric.buildActivity(EventReminderActivity.class, intent).setup().get();
        ScreenTests.waitFor(() -> events.dataList.size() == 1);
        MessageEventList.DataBean undated = new MessageEventList.DataBean();
        undated.title = "股东大会";
        events.dataList.add(undated);
        events.adapter.notifyDataSetChanged();
        RecyclerView list = events.findViewById(R.id.rv0);
        // Two laid-out children show that both rows were bound, the undated one included.
        ScreenTests.waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void theBriefOpensTheCompanyDetailOnTheTabPicked() {
        BriefIntroductionFragment brief = host(new BriefIntroductionFragment(), "sh600000", "浦江银行");
        // The brief's second tab opens the company detail with position extra 1.
        brief.secondTab.performClick();
        Intent opened = shadowOf(brief.getActivity()).getNextStartedActivity();
        assertEquals(CompanyDeatialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));

        // The detail screen opens on the page given by the position extra and checks the matching
        // radio button, rbTitle1.
        CompanyDeatialActivity detail = Robolectric.buildActivity(CompanyDeatialActivity.class, opened).setup().get();
        assertEquals("浦江银行", ((TextView) detail.findViewById(R.id.tv_topTitle)).getText().toString());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.id.rbTitle1, ((RadioGroup) detail.findViewById(R.id.rgTitle)).getCheckedRadioButtonId());

        // The shareholder tab: the structure of the shares.
        ShareHolderFragment holders = (ShareHolderFragment) detail.fragments.get(1);
        // contentEquals compares the CharSequence from getText without a toString. The wait lasts
        // until the shareholder page shows the total share count.
        ScreenTests.waitFor(() -> "29352000000".contentEquals(holders.totalView.getText()));
        assertEquals("浦江银行", holders.nameView.getText().toString());

        // The company tab: its name, and its one dividend in the bonus list.
        ((RadioGroup) detail.findViewById(R.id.rgTitle)).check(R.id.rbTitle0);
        // Checking a radio button moves the pager to its page, here page 0.
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        CompanyBriefFragment company = (CompanyBriefFragment) detail.fragments.get(0);
        // The bonus list and the company name load asynchronously, so each gets its own wait.
        ScreenTests.waitFor(() -> company.bonusList.size() == 1);
        ScreenTests.waitFor(() -> "浦江银行".contentEquals(company.nameView.getText()));
        assertEquals("10派3.2元", company.bonusList.get(0).pro);
        assertEquals(View.VISIBLE, company.bonusRecycler.getVisibility());

        // The trading data tab starts on its empty sections.
        TransactionDataFragment trading = (TransactionDataFragment) detail.fragments.get(2);
        // The trading page must have a view, and with no data its empty view is shown.
        assertNotNull(trading.getView());
        assertEquals(View.VISIBLE, trading.emptyTradeView.getVisibility());
    }

    @Test
    public void theFinanceAndAnalysisCharts() {
        // The finance page compares the stock's earnings per share with the average, and both
        // charts load their data asynchronously.
        StockFinancialFragment finance = host(new StockFinancialFragment(), "sh600000", "浦江银行");
        // The earnings per share of the stock against the average, from the backend's finance data.
        ScreenTests.waitFor(() -> finance.epsChart.getData() != null);
        ScreenTests.waitFor(() -> finance.radarChart.getData() != null);
        assertEquals("浦江银行", finance.chartTitle1.getText().toString());

        // The analysis page is only checked for having created its chart and report views.
        StockAnalyseFragment analyse = host(new StockAnalyseFragment(), "sh600000", "浦江银行");
        assertNotNull(analyse.getView());
        assertTrue(analyse.ivChart != null && analyse.reportList != null);
    }

    @Test
    public void theFinanceWebTabLoadsThePageWithTheStocksFigures() throws Exception {
        // Called before any work starts, and paired with waitForTasks before teardown, so the
        // K-line screen is destroyed only after the tasks it started have finished.
        ScreenTests.countTasks();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openKLine starts the K-line screen from a plain host activity. The captured intent is
        // then built into a real KLineActivity.
        StockUtils.openKLine(host, "赤水酒业", "sh600519");
        ActivityController<KLineActivity> controller = Robolectric.buildActivity(KLineActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The line fragment is found by type among the activity's fragments, because its view
        // holds the tabs and the web view.
        View page = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof StockLineFragment).findFirst().get().getView();
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 loads the finance page into the web view. The shadow records the last
        // URL instead of rendering the page.
        String url = shadowOf((WebView) page.findViewById(R.id.wvStock)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.contains("/app-f10/html/new-financial") && url.endsWith("code=sh600519"));
        // The test fetches the page itself from the backend to check that the stock's name and
        // figure are in the HTML.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // its earnings per share, 59.49 yuan
            assertTrue(html, html.contains("赤水酒业") && html.contains("59.490"));
        }
        ScreenTests.waitForTasks();
        // The controller is taken through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
    }

    @Test
    public void reportPeriodNames() {
        // Dates ending 1231 give the annual report, 0630 the half-year report and 0331 the
        // first-quarter report, and dashed dates are read the same way. Text that is not a date
        // comes back unchanged.
        assertEquals("2023年报", StockUtils.getReportPeriodName("20231231"));
        assertEquals("2024中报", StockUtils.getReportPeriodName("2024-06-30"));
        assertEquals("2024一季报", StockUtils.getReportPeriodName("20240331"));
        assertEquals("2015年", StockUtils.getReportPeriodName("2015年"));
    }
}
