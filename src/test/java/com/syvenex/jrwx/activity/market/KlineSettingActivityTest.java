/*
 * Robolectric tests drive the chart settings pager and the indicator parameter screen through
 * their views, then check what lands in the "sp_setting" preferences and in the static AppConfig
 * and IndexConfig values the charts read. setUp empties those preferences and sets fuQuan,
 * stickFillMode and drawMaxMin back to 0, 0 and true, so each test starts from the defaults
 * whatever an earlier test left. A page is selected through the ViewPager and the main looper is
 * idled before its fragment's view is read. Lists are measured and laid out by hand so that rows
 * exist before they are clicked.
 */
package com.syvenex.jrwx.activity.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IndexBean;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.common.StockUtils;
import app.quota.AppConfig;
import common.IndexConfig;

/**
 * The chart settings screen: its pages save the periods' and indicators' order and the K-line
 * options on leaving, "恢复默认" puts the defaults back, the app reads the options again at its next
 * start and the charts read them from there; the parameter screen refuses an empty or out-of-range
 * parameter and saves the rest where the indicators read it.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineSettingActivityTest {

    /**
     * The same preferences file the screens write to; reading it here shows what was saved without
     * going through a screen.
     */
    private SharedPreferences settings;

    @Before
    public void setUp() {
        // commit rather than apply makes the clear finish before the test reads anything, so a
        // value saved by an earlier test cannot make a default check pass or fail depending on
        // test order.
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
        // These statics live across tests in one JVM; the restart check depends on them starting
        // at the defaults, so reading other values afterwards proves they were loaded.
        AppConfig.fuQuan = 0;
        AppConfig.stickFillMode = 0;
        AppConfig.drawMaxMin = true;
    }

    /**
     * Runs the main looper 500 ms ahead so posted work, such as page fragments coming up and
     * toasts being shown, is done before the test looks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Switches pages without smooth scrolling, lets the fragment come up, then takes the list from
     * that fragment's view; tabPages must already hold a fragment with a view at that position.
     */
    private static RecyclerView page(KlineSettingActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(position, false);
        idle();
        return (RecyclerView) activity.tabPages.get(position).getView().findViewById(R.id.recyclerView);
    }

    /**
     * A RecyclerView creates no row views until it is measured and laid out; 1080x1920 is large
     * enough for every position the tests reach, up to 4.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theKLineOptionsAreSavedOnLeavingAndReadAgainAtTheNextStart() {
        KlineSettingActivity activity = Robolectric.buildActivity(KlineSettingActivity.class).setup().get();
        // Three pages: periods at 0, indicators at 1 and the K-line options at 2, the indexes the
        // later page() calls use.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(2, false);
        idle();

        // 复权: 前复权 by default; 不复权 is chosen, solid candles, and no highest and lowest price.
        assertTrue(((CheckBox) activity.findViewById(R.id.cbFqBefore)).isChecked());
        // Clicking the 不复权 row also unchecks 前复权, so the two boxes act as a single choice.
        activity.findViewById(R.id.flFqAfter).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.cbFqBefore)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbFqAfter)).isChecked());
        // The solid candle row; the saved kline_style is expected to be 1 after it.
        activity.findViewById(R.id.flLineShi).performClick();
        ((SwitchCompat) activity.findViewById(R.id.switchMaxMin)).setChecked(false);

        // Leaving through the top-left button is what saves; the defaults passed to the reads, -1
        // and true, are values the saved ones must differ from.
        activity.findViewById(R.id.iv_topLeft).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, settings.getInt("fu_quan", -1));
        assertEquals(1, settings.getInt("kline_style", -1));
        assertFalse(settings.getBoolean("showMM", true));

        // The next start loads them into the settings the charts read.
        AppConfig.fuQuan = 0;
        AppConfig.stickFillMode = 0;
        AppConfig.drawMaxMin = true;
        // Running the application's onCreate again plays the next start; since the statics were
        // just put back to 0, 0 and true, reading 1, 1 and false proves they came from the saved
        // preferences.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, AppConfig.fuQuan);
        assertEquals(1, AppConfig.stickFillMode);
        assertFalse(AppConfig.drawMaxMin);

        // The next visit shows them checked, and "恢复默认" goes back to 前复权 and hollow candles.
        KlineSettingActivity next = Robolectric.buildActivity(KlineSettingActivity.class).setup().get();
        ((ViewPager) next.findViewById(R.id.vp)).setCurrentItem(2, false);
        idle();
        assertTrue(((CheckBox) next.findViewById(R.id.cbFqAfter)).isChecked());
        // 恢复默认 resets the checks on screen at once, but the preferences go back to 0 only when the
        // screen is left again below.
        next.findViewById(R.id.tv_topRight).performClick();
        assertTrue(((CheckBox) next.findViewById(R.id.cbFqBefore)).isChecked());
        assertTrue(((CheckBox) next.findViewById(R.id.cbLineKong)).isChecked());
        next.findViewById(R.id.iv_topLeft).performClick();
        assertEquals(0, settings.getInt("fu_quan", -1));
        assertEquals(0, settings.getInt("kline_style", -1));
    }

    @Test
    public void aPeriodAndAnIndicatorPutOnTopLeadTheChartsLists() {
        KlineSettingActivity activity = Robolectric.buildActivity(KlineSettingActivity.class).setup().get();
        RecyclerView periods = page(activity, 0);
        layout(periods);
        // The fifth period, the first extra one, goes to the top.
        RecyclerView.ViewHolder row = periods.findViewHolderForAdapterPosition(4);
        // Position 4 holds 5分, saved as m5; moving it to the top should push the former first
        // period, time, into second place.
        assertEquals("5分", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        row.itemView.findViewById(R.id.ivTop).performClick();

        RecyclerView indexes = page(activity, 1);
        layout(indexes);
        // getAllIndexList(true) gives the default order, so defaults.get(3) names the row expected
        // at position 3 before anything moves.
        ArrayList<IndexBean> defaults = IndexConfig.getAllIndexList(true);
        RecyclerView.ViewHolder indexRow = indexes.findViewHolderForAdapterPosition(3);
        assertEquals(StockUtils.getIndicatorName(defaults.get(3).name),
                ((TextView) indexRow.itemView.findViewById(R.id.tvName)).getText().toString());
        indexRow.itemView.findViewById(R.id.ivTop).performClick();

        activity.findViewById(R.id.iv_topLeft).performClick();
        // getPeriodList(false) reads the saved order and getPeriodList(true) the default one,
        // which moving a row must leave unchanged.
        ArrayList<String> saved = IndexConfig.getPeriodList(false);
        assertEquals("m5", saved.get(0));
        assertEquals("time", saved.get(1));
        assertEquals(defaults.get(3).name, IndexConfig.getAllIndexList(false).get(0).name);
        // "恢复默认" gives the default order back.
        assertEquals("time", IndexConfig.getPeriodList(true).get(0));
    }

    private static String toastAfter(Runnable action) {
        action.run();
        idle();
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void anEmptyOrOutOfRangeParameterIsRefusedAndAGoodOneIsSavedForTheIndicator() {
        // param_set 10 selects MACD, as the 12, 26, 9 defaults and the "MACD" key show; 8 selects
        // CCI further down.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParamSetActivity.class).putExtra("param_set", 10);
        ActivityController<ParamSetActivity> controller = Robolectric.buildActivity(ParamSetActivity.class, intent).setup();
        ParamSetActivity activity = controller.get();
        EditText value0 = activity.findViewById(R.id.etCurrValue0);
        EditText value1 = activity.findViewById(R.id.etCurrValue1);
        EditText value2 = activity.findViewById(R.id.etCurrValue2);
        // MACD's defaults and ranges come from the param asset.
        assertEquals("12", value0.getText().toString());
        assertEquals("26", value1.getText().toString());
        assertEquals("9", value2.getText().toString());
        assertEquals("2-200", ((TextView) activity.findViewById(R.id.tvRange0)).getText().toString());

        // An empty field refuses the save with a toast, and the screen stays open.
        value1.setText("");
        assertEquals("请输入正确的参数", toastAfter(() -> activity.findViewById(R.id.btnConfirm).performClick()));
        assertFalse(activity.isFinishing());
        // 300 lies above the 2-200 range: the same toast appears, the field is cleared and nothing
        // is stored under MACD.
        value1.setText("300");
        assertEquals("请输入正确的参数", toastAfter(() -> activity.findViewById(R.id.btnConfirm).performClick()));
        assertEquals("", value1.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", settings.getString("MACD", ""));

        value0.setText("10");
        value1.setText("20");
        value2.setText("5");
        // Three values inside their ranges are accepted and the screen closes.
        activity.findViewById(R.id.btnConfirm).performClick();
        assertTrue(activity.isFinishing());
        // The values are stored joined by commas in field order, and loadIndicatorParams(10)
        // parses them back to ints.
        assertEquals("10,20,5", settings.getString("MACD", ""));
        assertArrayEquals(new int[]{10, 20, 5}, StockUtils.loadIndicatorParams(10));

        // A second visit shows the saved values; reset shows the defaults again.
        ParamSetActivity again = Robolectric.buildActivity(ParamSetActivity.class, intent).setup().get();
        assertEquals("20", ((EditText) again.findViewById(R.id.etCurrValue1)).getText().toString());
        // Reset puts the default 26 from the param asset back into the field, replacing the saved
        // 20.
        again.findViewById(R.id.btnReset).performClick();
        assertEquals("26", ((EditText) again.findViewById(R.id.etCurrValue1)).getText().toString());

        // CCI has one parameter: the other rows are hidden and only it is saved.
        Intent cci = new Intent(RuntimeEnvironment.getApplication(), ParamSetActivity.class).putExtra("param_set", 8);
        ParamSetActivity cciScreen = Robolectric.buildActivity(ParamSetActivity.class, cci).setup().get();
        ((EditText) cciScreen.findViewById(R.id.etCurrValue0)).setText("20");
        // Only the one shown field is saved, so the stored string has no commas.
        cciScreen.findViewById(R.id.btnConfirm).performClick();
        assertEquals("20", settings.getString("CCI", ""));
        assertArrayEquals(new int[]{20}, StockUtils.loadIndicatorParams(8));
    }
}
