/*
 * Builds synthetic daily rows and passes them to KLineChartBuilder and IndexDataHelper. The MA and
 * MACD values are checked against hand-worked numbers, and a series too short for the windows must
 * log one error and give no MA lines and no MACD. Parameters saved in the "sp_setting" preferences
 * under an indicator's name change the windows of every later build call in the same test. The
 * chart tests start a load, pump the main looper until the callback hands over a chart, then draw
 * the views into bitmaps with native graphics and count pixels of the expected colours.
 */
package app.quota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.common.StockUtils;
import app.util.Logger;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.view.GridChart;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.market.quota.MacdList;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.skin.MyDayChart;

import common.IndexDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * The indicators as the K-line screens get them: rows of [open, high, low, close, volume, amount,
 * time] with prices in thousandths, through KLineChartBuilder and its tasks to the charts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineChartBuilderTest {

    /**
     * The stock code given to every builder and helper call.
     */
    private static final String CODE = "sz000858";

    /** A day row closing at close (in yuan), one day after the one before. */
    private static List<Long> row(int day, double close, double open) {
        // Prices are thousandths of a yuan: a close of 3 becomes 3000. High is 500 above the
        // larger of open and close and low 500 below the smaller, so every candle has wicks.
        // Volume and amount grow with the day, and time is in seconds, 86400 later per row.
        long c = Math.round(close * 1000);
        long o = Math.round(open * 1000);
        return Arrays.asList(o, Math.max(o, c) + 500, Math.min(o, c) - 500, c, 1000L + day, 100000L + day,
                1700000000L + 86400L * day);
    }

    /** Closes 1, 2, 3 … count yuan. */
    private static List<List<Long>> risingDays(int count) {
        // Row i opens at i + 0.5 and closes at i + 1; for example row 0 opens at 0.5 and closes at
        // 1.
        List<List<Long>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(row(i, i + 1, i + 0.5));
        }
        return rows;
    }

    /**
     * Reads one point of a line by row index, since each line has one point per row.
     */
    private static float value(LineEntity<DateValueEntity> line, int index) {
        return line.getLineData().get(index).getValue();
    }

    @Test
    public void maOfARisingSeriesWithTheDefaultAndTheSavedParameters() {
        List<List<Long>> rows = risingDays(30);
        List<LineEntity<DateValueEntity>> lines = KLineChartBuilder.INSTANCE.getMaLines(rows);
        // With no saved parameters the builder makes one line for each of MA5, MA10 and MA20.
        assertEquals(3, lines.size());
        // MA5, MA10, MA20 of 26..30, 21..30 and 11..30.
        assertEquals(28f, value(lines.get(0), 29), 1e-4);
        assertEquals(25.5f, value(lines.get(1), 29), 1e-4);
        assertEquals(20.5f, value(lines.get(2), 29), 1e-4);
        // Windows that reach before the first row use the rows there are: MA5 of 1, 2, 3.
        assertEquals(2f, value(lines.get(0), 2), 1e-4);
        // A point's date is its row's time in seconds as a string, here for day 29.
        assertEquals(String.valueOf(1700000000L + 86400L * 29), lines.get(0).getLineData().get(29).getDate());

        // The parameter screen saves "3,6,9" under the indicator's name; the builder then uses it.
        new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").put(StockUtils.getIndicatorName(2), "3,6,9");
        // With 3, 6 and 9 the last points are MA3 of 28..30 = 29, MA6 of 25..30 = 27.5 and MA9 of
        // 22..30 = 26.
        lines = KLineChartBuilder.INSTANCE.getMaLines(rows);
        assertEquals(29f, value(lines.get(0), 29), 1e-4);
        assertEquals(27.5f, value(lines.get(1), 29), 1e-4);
        assertEquals(26f, value(lines.get(2), 29), 1e-4);
    }

    @Test
    public void macdOfAKnownSeriesWithSavedParameters() {
        // Index 10 is the MACD key. Short periods of 2, 3 and 2 let three rows give a full answer,
        // where 12/26/9 would need 26 rows.
        new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").put(StockUtils.getIndicatorName(10), "2,3,2");
        // Closes are 10, 11 and 12; only the closes feed the EMAs.
        List<List<Long>> rows = Arrays.asList(row(0, 10, 10), row(1, 11, 10), row(2, 12, 11));
        List<MacdList.DataBean> macd = KLineChartBuilder.INSTANCE.getMacd(CODE, "day", rows);
        assertEquals(3, macd.size());
        // EMA2 = 10, 32/3, 104/9; EMA3 = 10, 10.5, 11.25; DIF = 0, 1/6, 11/36; DEA (EMA2 of DIF)
        // = 0, 1/9, 0.2407; MACD bar = 2 * (DIF - DEA) = 0, 1/9, 0.1296; three decimals.
        float[][] expected = {{0, 0, 0}, {0.167f, 0.111f, 0.111f}, {0.306f, 0.241f, 0.130f}};
        for (int i = 0; i < 3; i++) {
            // As the expected table shows, fast carries DIF, slow carries DEA and signal carries
            // the bar: row 1 is 0.167 (1/6), 0.111 (1/9) and 0.111.
            assertEquals(expected[i][0], macd.get(i).fast, 1e-6);
            assertEquals(expected[i][1], macd.get(i).slow, 1e-6);
            assertEquals(expected[i][2], macd.get(i).signal, 1e-6);
            // Each MACD row keeps the time, in seconds, of the row it came from.
            assertEquals(1700000000L + 86400L * i, macd.get(i).time);
        }
    }

    @Test
    public void aShortSeriesGivesNotEnoughDataAndNoLines() {
        // Logging is switched on so the builder's error reaches ShadowLog, and the finally block
        // switches it off again even if an assertion fails.
        Logger.setEnabled(true);
        try {
            ShadowLog.clear();
            // MA 5/10/20 needs 20 rows.
            List<LineEntity<DateValueEntity>> lines = KLineChartBuilder.INSTANCE.getMaLines(risingDays(6));
            assertTrue(lines.isEmpty());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
            // Exactly one entry: the single short MA call logs its error once.
            assertEquals(1, logs.size());
            assertEquals("指标错误 5007 数据长度不够", logs.get(0).msg);
            // MACD 12/26/9 needs 26 rows; its builder takes any answer, and this one has no data.
            assertNull(KLineChartBuilder.INSTANCE.getMacd(CODE, "day", risingDays(6)));
        } finally {
            Logger.setEnabled(false);
        }
    }

    @Test
    public void candleChartWithMaAndTheMacdSubChartOfQuotaView() throws InterruptedException {
        // A zigzag that rises: even days close over their open, odd days under it.
        List<List<Long>> rows = new ArrayList<>();
        List<IStickEntity> candles = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // The base climbs 0.1 a day plus a seven-day sawtooth in 0.3 steps. Even days open at
            // base and close at base + 1, odd days the reverse, so the candles alternate while the
            // trend rises.
            double base = 10 + i * 0.1 + (i % 7) * 0.3;
            boolean rising = i % 2 == 0;
            List<Long> r = row(i, rising ? base + 1 : base, rising ? base : base + 1);
            rows.add(r);
            // The candles are built from the same rows, converted back to yuan, so candles and MA
            // lines share one price scale and one time key.
            candles.add(new OHLCEntity(r.get(0) / 1000f, r.get(1) / 1000f, r.get(2) / 1000f, r.get(3) / 1000f,
                    String.valueOf(r.get(6)), (long) r.get(4)));
        }
        MyDayChart dayChart = new MyDayChart(RuntimeEnvironment.getApplication());
        KLineChartBuilder.INSTANCE.styleSlipCandleChart(CODE, dayChart);
        // Shows 40 of the 60 rows from row 20 on; the MACD sub-chart is checked below to follow
        // this window.
        dayChart.setDisplayNumber(40);
        dayChart.setDisplayFrom(20);
        dayChart.setStickData(new ListChartData<>(candles));
        dayChart.setLinesData(KLineChartBuilder.INSTANCE.getMaLines(rows));

        QuotaView quotaView = new QuotaView(RuntimeEnvironment.getApplication());
        // Binds the candle chart to the quota view; after the load, the sub-chart's window is
        // compared with this chart's.
        quotaView.bindChart(CODE, dayChart, false);
        // A one-element array lets the callback lambda hand back the chart it receives.
        GridChart[] bound = new GridChart[1];
        // Sub-indicator 10 (MACD) as the K-line view starts it.
        IndexDataHelper.INSTANCE.loadMacd(CODE, "day", rows, false, quotaView, chart -> {
            bound[0] = chart;
            return Unit.INSTANCE;
        });
        // The load ends through the main looper, so the loop idles it every 10 ms for up to 10 s;
        // assertSame fails if the callback never ran.
        long deadline = System.currentTimeMillis() + 10000;
        while (bound[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(quotaView.getMacdChart(), bound[0]);
        assertEquals(View.VISIBLE, quotaView.getMacdChart().getVisibility());
        // While MACD is shown, the volume sub-chart is hidden.
        assertEquals(View.GONE, quotaView.getVolChart().getVisibility());
        assertEquals(60, quotaView.getMacdList().size());
        // The sub-chart shows the candle chart's window.
        assertEquals(20, quotaView.getMacdChart().getDisplayFrom());
        assertEquals(dayChart.getDisplayNumber(), quotaView.getMacdChart().getDisplayNumber());
        MACDEntity last = (MACDEntity) quotaView.getMacdList().get(59);
        // The series trends up, so the last DIF is positive.
        assertTrue(last.getDiff() > 0);

        Bitmap candleBitmap = render(dayChart, 600, 400);
        Bitmap quotaBitmap = render(quotaView, 600, 160);
        // Rising candles are drawn hollow (the default stick fill), falling ones filled.
        assertTrue(countNear(candleBitmap, dayChart.positiveStickColor) > 100);
        assertTrue(count(candleBitmap, dayChart.negativeStickColor) > 1000);
        // MA5, MA10 and MA20 are drawn in their colours.
        assertTrue(countNear(candleBitmap, theme.ChartColors.LINE_COLOR_1) > 50);
        assertTrue(countNear(candleBitmap, theme.ChartColors.LINE_COLOR_3) > 50);
        // The MACD bars of the window (rising: red over zero) and its DIF line.
        assertTrue(count(quotaBitmap, quotaView.getMacdChart().positiveStickColor) > 20);
        assertTrue(countNear(quotaBitmap, quotaView.getMacdChart().difLineColor) > 20);
    }

    @Test
    public void zsjCandlesAndBoundsOnTheColourStickChart() throws InterruptedException {
        List<List<Long>> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // The base cycles through nine values in 0.4 steps; every third day closes 0.6 under
            // its open, the others 0.6 over it.
            double base = 10 + (i % 9) * 0.4;
            rows.add(row(i, i % 3 == 0 ? base - 0.6 : base + 0.6, base));
        }
        QuotaView quotaView = new QuotaView(RuntimeEnvironment.getApplication());
        GridChart[] bound = new GridChart[1];
        // Sub-indicator 29 (ZSJ) as the K-line view starts it.
        IndexDataHelper.INSTANCE.loadColorsStick(CODE, "day", rows, quotaView, chart -> {
            bound[0] = chart;
            return Unit.INSTANCE;
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (bound[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        com.syvenex.jrwx.view.ColorsStickChart chart = quotaView.getColorsStickChart();
        assertSame(chart, bound[0]);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(40, chart.getStickData().size());
        assertEquals(40, chart.getNameAndFaceList().size());
        // Two bound lines, the red one first and the green one second.
        assertEquals(2, chart.getLinesData().size());
        assertEquals(app.common.ColorUtils.RED, chart.getLinesData().get(0).getLineColor());
        assertEquals(app.common.ColorUtils.GREEN, chart.getLinesData().get(1).getLineColor());

        // All 40 sticks are put in the window, so the rendered bitmap holds every one.
        chart.setDisplayNumber(40);
        Bitmap bitmap = render(quotaView, 600, 200);
        assertTrue(count(bitmap, chart.negativeStickColor) > 100);
        assertTrue(countNear(bitmap, chart.positiveStickColor) > 50);
        assertTrue(countNear(bitmap, app.common.ColorUtils.RED) > 50);
    }

    /**
     * Measures at the exact size, lays out at the origin and draws into an ARGB_8888 bitmap, so
     * pixels can be read back without a window on screen.
     */
    private static Bitmap render(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the colour or close to it, as the edges of a smoothed line are. */
    private static int countNear(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                int distance = Math.abs(((pixel >> 16) & 0xFF) - ((color >> 16) & 0xFF))
                        + Math.abs(((pixel >> 8) & 0xFF) - ((color >> 8) & 0xFF))
                        + Math.abs((pixel & 0xFF) - (color & 0xFF));
                // The distance is the sum of the red, green and blue differences. A pixel counts
                // when it is more than half opaque and its distance is under 60; for example, 20
                // off in each channel gives 60 and is not counted.
                if (((pixel >>> 24) > 0x80) && distance < 60) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts only exact ARGB matches, alpha included.
     */
    private static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
