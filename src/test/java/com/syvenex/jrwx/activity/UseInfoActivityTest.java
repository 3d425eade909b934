/*
 * Loads the usage guide from the local backend into a three-row list and checks that a tapped row
 * starts the detail screen with its content in the extras. It also checks that the top-right
 * button turns the large-font setting on in both AppConfig and sp_setting.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class UseInfoActivityTest {

    @Test
    public void listsTheGuideAndSavesTheLargeFont() throws Exception {
        startBackend();
        // Starts from off, so the top-right tap has to turn the flag to true.
        AppConfig.fontBigSize = false;
        UseInfoActivity activity = Robolectric.buildActivity(UseInfoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> Rows.count(list) == 3);
        assertEquals("首页导读", Rows.text(list, 0, R.id.tv));
        Rows.row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("useInfo", detail.getStringExtra("detail"));
        // Row 1's body text is handed to the detail screen unchanged under useInfoContent.
        assertEquals("双指缩放，长按查看十字线。", detail.getStringExtra("useInfoContent"));

        activity.findViewById(R.id.iv_topRight).performClick();
        assertTrue(AppConfig.fontBigSize);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sp_setting", Context.MODE_PRIVATE)
                .getBoolean("font_big_size", false));
        // The flag is static and outlives this test, so it is set back to off.
        AppConfig.fontBigSize = false;
    }
}
