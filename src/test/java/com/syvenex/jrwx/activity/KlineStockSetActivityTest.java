/*
 * Taps the first common chart period, checks that it moves to the end of the other periods, and
 * checks that back saves both lists as comma-terminated codes in "sp_setting".
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class KlineStockSetActivityTest {

    @Test
    public void aTappedCommonPeriodMovesToTheOthersAndBackSavesBothLists() {
        // Precondition: the static default list is unchanged, so the saved strings below are
        // predictable.
        assertEquals(Arrays.asList("time", "day", "week", "month"), AppConfig.commonStockPeriods);
        KlineStockSetActivity activity = Robolectric.buildActivity(KlineStockSetActivity.class).setup().get();
        RecyclerView common = activity.findViewById(R.id.rv0);
        RecyclerView other = activity.findViewById(R.id.rv1);
        // The row is a freshly bound holder, so the click runs the adapter's listener on the live
        // data. "time" leaves common, which keeps three periods.
        Rows.row(common, 0).performClick();
        assertEquals(3, Rows.count(common));
        assertEquals("分时", Rows.text(other, Rows.count(other) - 1, R.id.tv));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
        assertEquals("day,week,month,", settings.getString("common_period", null));
        // The seven other periods keep their order and the moved "time" comes last, each followed
        // by a comma.
        assertEquals("m5,m15,m30,m60,m90,m120,time,", settings.getString("other_period", null));
    }
}
