package com.syvenex.jrwx.activity.market;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.limc.androidcharts.entity.OHLCEntity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.StockDataObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.quota.AppConfig;

/**
 * The landscape chart, opened through the trampoline as the portrait chart opens it: its candles
 * come from the backend replacement, the period tabs switch between the minute chart and the
 * K-line periods, and the 复权 choice reloads the candles unadjusted.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineLandscapeActivityTest {

    /** Kweichow Moutai: the backend's data has a dividend of 23.88 a share on 2024-12-20. */
    private static final String CODE = "sh600519";

    @Before
    public void setUp() throws Exception {
        startBackend();
        AppConfig.fuQuan = 0;
        AppConfig.klineDataList.clear();
        AppConfig.klineDataList.add(new KLineActivity.NameCodeObj("贵州茅台", CODE));
    }

    private static KlineLandscapeActivity open(String lineType) {
        StockDataObject stock = new StockDataObject();
        stock.setName("贵州茅台");
        stock.setCode(CODE);
        stock.setLineType(lineType);
        EventBus.getDefault().postSticky(stock);
        V2EmptyActivity trampoline = Robolectric.buildActivity(V2EmptyActivity.class).setup().get();
        Intent intent = shadowOf(trampoline).getNextStartedActivity();
        return Robolectric.buildActivity(KlineLandscapeActivity.class, intent).setup().get();
    }

    /**
     * The candles are shown and their load (two passes) is over, so no older pass lands later.
     */
    private static boolean loaded(KlineLandscapeActivity activity) {
        return activity.entities.size() > 0 && !activity.klineTask.isRunning();
    }

    private static float firstClose(KlineLandscapeActivity activity) {
        return ((OHLCEntity) activity.entities.get(0)).getClose();
    }

    @Test
    public void opensFromTheTrampolineWithTheBackendsCandles() {
        KlineLandscapeActivity activity = open("day");
        assertEquals("贵州茅台", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> loaded(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_minute).getVisibility());
        assertEquals(activity.entities.size(), activity.listData2.getDatas().size());
        waitFor(() -> !"-".equals(activity.currentPriceView.getText().toString()));
    }

    /**
     * Opened with no stock (no sticky event, no saved state), the screen closes in onCreate, so
     * Android starts and resumes it no further.
     */
    @Test
    public void withoutAStockTheScreenCloses() {
        EventBus.getDefault().removeStickyEvent(StockDataObject.class);
        KlineLandscapeActivity activity = Robolectric.buildActivity(KlineLandscapeActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePeriodTabsSwitchBetweenTheMinuteChartAndTheKLinePeriods() {
        KlineLandscapeActivity activity = open("day");
        waitFor(() -> loaded(activity));
        int days = activity.entities.size();

        activity.findViewById(R.id.rb_line2).performClick();
        assertEquals("week", activity.TYPE);
        waitFor(() -> loaded(activity) && activity.entities.size() < days);

        activity.findViewById(R.id.rb_line0).performClick();
        assertEquals("time", activity.TYPE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_minute).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_day).getVisibility());
        waitFor(() -> activity.datas12.size() > 0);
    }

    @Test
    public void theRightsChoiceReloadsTheCandlesUnadjusted() {
        KlineLandscapeActivity activity = open("day");
        waitFor(() -> loaded(activity));
        float adjusted = firstClose(activity);

        activity.findViewById(R.id.fl_wrap_day_fuquan).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        choices.measure(0, 0);
        choices.layout(0, 0, 600, 800);
        choices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll).performClick();

        assertEquals("不复权", activity.fuquanText.getText().toString());
        waitFor(() -> loaded(activity) && Math.abs(firstClose(activity) - adjusted - 23.88f) < 0.01f);
    }
}
