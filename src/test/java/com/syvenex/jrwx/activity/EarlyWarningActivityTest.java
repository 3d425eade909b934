/*
 * Robolectric tests that drive the early-warning screen and its settings screen in-process,
 * asserting on views, on the static warning-type lists in AppConfig, and on the "sp_setting"
 * preferences. Before each test the preferences and static lists are emptied, so every screen
 * starts from its defaults. The rows helper forces a layout so that a list's row views exist
 * before their text is read. The first test walks the tabs, the monitor page and its period sheet.
 * The second moves types between the settings lists, saves them on back, and checks that a new
 * settings screen and the monitor page both read them back.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvenex.jrwx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.function.MonitorWarnFragment;
import app.function.PriceWarnFragment;
import app.quota.AppConfig;

/**
 * Early warning: the two tabs, the monitor page's warning types and their periods, and the
 * settings screen that chooses the common types.
 */
@RunWith(RobolectricTestRunner.class)
public class EarlyWarningActivityTest {

    @Before
    public void nothingSaved() {
        // commit writes synchronously, so the activity built next already sees an empty
        // preferences file.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_setting", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // These static lists outlive a single test in the same JVM, so they are emptied together
        // with the preferences.
        AppConfig.stockWarnCommon.clear();
        AppConfig.stockWarnOther.clear();
    }

    /**
     * Reads the TextView with textId from every adapter position after a manual layout.
     * findViewByPosition returns null for a row that was not laid out, so a list needing more than
     * 4000 px of rows would fail here with a NullPointerException.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Measure alone attaches no children; the layout pass is what makes the layout manager
        // create a view for each position.
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(textId))
                    .getText().toString());
        }
        return texts;
    }

    @Test
    public void theTabsAndTheMonitorPage() {
        // setup() moves the activity through create, start and resume; the idle then runs the work
        // posted to the main looper, such as fragment transactions.
        ActivityController<EarlyWarningActivity> controller = Robolectric.buildActivity(EarlyWarningActivity.class).setup();
        EarlyWarningActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("价格预警", ((RadioButton) activity.findViewById(R.id.rbTitle0)).getText().toString());
        assertTrue(activity.fragments.get(0) instanceof PriceWarnFragment);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RadioGroup tabs = activity.findViewById(R.id.rgTitle);
        assertEquals(0, pager.getCurrentItem());

        ((RadioButton) activity.findViewById(R.id.rbTitle1)).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(R.id.rbTitle0, tabs.getCheckedRadioButtonId());
        pager.setCurrentItem(1);
        assertEquals(R.id.rbTitle1, tabs.getCheckedRadioButtonId());
        // Idling lets the second page's fragment create its view before getView is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing saved: the five default types, each on the day chart.
        MonitorWarnFragment monitor = (MonitorWarnFragment) activity.fragments.get(1);
        RecyclerView list = monitor.getView().findViewById(R.id.rv);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("九转选股预警", rows(list, R.id.tv0).get(0));
        assertEquals("日K", rows(list, R.id.tv1).get(2));

        // A row opens the period sheet; the period picked there is that row's.
        list.getLayoutManager().findViewByPosition(2).performClick();
        BottomSheetDialog sheet = monitor.bottomSheetDialog;
        assertTrue(sheet.isShowing());
        RecyclerView periods = sheet.findViewById(R.id.rvBottomSheet);
        List<String> names = rows(periods, R.id.tv);
        assertEquals("分时", names.get(0));
        assertEquals("30分", names.get(3));
        // Picks position 3, "30分". After idling, the sheet is gone, row 2 reads "30分" and row 1
        // still reads "日K", so only the tapped row changed.
        periods.getLayoutManager().findViewByPosition(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!sheet.isShowing());
        List<String> rowPeriods = rows(list, R.id.tv1);
        assertEquals("30分", rowPeriods.get(2));
        assertEquals("日K", rowPeriods.get(1));

        monitor.getView().findViewById(R.id.tvSetWarn).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded, without launching that
        // screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSettingsMoveTypesBetweenTheListsAndSaveThemOnBack() {
        // Built with nothing saved, so the lists below are the first-run defaults.
        WarningSettingActivity settings = Robolectric.buildActivity(WarningSettingActivity.class).setup().get();
        assertEquals("预警设置", ((TextView) settings.findViewById(R.id.tv_topTitle)).getText().toString());
        RecyclerView common = settings.findViewById(R.id.rv0);
        RecyclerView other = settings.findViewById(R.id.rv1);
        // The first time, three common types; the rest of the known types are the others.
        assertEquals(List.of("九转选股预警", "底部结构预警", "底部钝化预警"), rows(common, R.id.tv));
        assertEquals(5, rows(other, R.id.tv).size());

        // A common type moves to the end of the others, and an other type to the end of the common.
        common.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("九转选股预警", rows(other, R.id.tv).get(5));
        // The first other type, "顶部钝化预警", goes to the end of the two remaining common types.
        other.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(List.of("底部结构预警", "底部钝化预警", "顶部钝化预警"), rows(common, R.id.tv));

        // Back is sent through onKeyDown; the test expects this single key both to finish the
        // screen and to write both lists.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        android.content.SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
        // Each list is saved as its names, each followed by a comma. The others keep their order,
        // with the moved type last.
        assertEquals("底部结构预警,底部钝化预警,顶部钝化预警,", saved.getString("stock_warn_common", null));
        assertEquals("定量结构预警,多空趋势预警,macd预警,成交量预警,九转选股预警,",
                saved.getString("stock_warn_other", null));

        // The settings come back the next time, the common types first.
        WarningSettingActivity again = Robolectric.buildActivity(WarningSettingActivity.class).setup().get();
        assertEquals(List.of("底部结构预警", "底部钝化预警", "顶部钝化预警"),
                rows((RecyclerView) again.findViewById(R.id.rv0), R.id.tv));

        // The monitor page lists the common types first and fills up to five with the others.
        AppConfig.stockWarnCommon.clear();
        AppConfig.stockWarnOther.clear();
        EarlyWarningActivity warning = Robolectric.buildActivity(EarlyWarningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MonitorWarnFragment monitor = (MonitorWarnFragment) warning.fragments.get(1);
        // Three common types plus the first two others make five rows.
        assertEquals(List.of("底部结构预警", "底部钝化预警", "顶部钝化预警", "定量结构预警", "多空趋势预警"),
                rows((RecyclerView) monitor.getView().findViewById(R.id.rv), R.id.tv0));
    }
}
