/*
 * Opens the indicator settings for the day chart's main indicator with 2 as the current choice,
 * taps the second row, and checks that 7 is stored both in AppConfig.dayMainIndex and under
 * "main_index_day" in "sp_user".
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class IndexSettingActivityTest {

    @Test
    public void aPickedDayMainIndicatorIsSavedAndClosesTheScreen() {
        // Signed out, so only the rows that need no rights are relevant here.
        AppConfig.token = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexSettingActivity.class)
                .putExtra(IndexSettingActivity.EXTRA_IS_MINUTE_CHART, false)
                .putExtra(IndexSettingActivity.EXTRA_WHICH_INDEX, IndexSettingActivity.MAIN_INDEX)
                .putExtra(IndexSettingActivity.EXTRA_INDEX_NAME, 2);
        IndexSettingActivity activity = Robolectric.buildActivity(IndexSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // The day chart's main indicators start with MA (2, checked) and BOLL (7), which needs no rights.
        assertEquals("MA", Rows.text(list, 0, R.id.tv));
        assertEquals("BOLL", Rows.text(list, 1, R.id.tv));
        // Kept so that the static field can be restored, because it outlives this test.
        int before = AppConfig.dayMainIndex;
        Rows.row(list, 1).performClick();
        // The screen may finish after the click returns, so the main looper is run until it does.
        waitFor(activity::isFinishing);
        assertEquals(7, AppConfig.dayMainIndex);
        // Restored before the preferences are read, since the preferences hold their own copy of
        // the value.
        AppConfig.dayMainIndex = before;
        assertEquals(7, RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE)
                .getInt("main_index_day", 0));
    }
}
