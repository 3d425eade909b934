/*
 * Signed out, clicks the two tabs of the my-lessons screen and checks that each one turns the
 * pager to its page; the pages' refused requests are waited for before the test ends.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MyLessonActivityTest {

    @Test
    public void theTabsTurnThePages() {
        AppConfig.token = "";
        // Counting before build lets the final waitForTasks cover the requests the pages start.
        ScreenTests.countTasks();
        MyLessonActivity activity = Robolectric.buildActivity(MyLessonActivity.class).setup().get();
        RadioButton functions = activity.findViewById(R.id.rb1);
        assertEquals("功能权限", functions.getText().toString());
        // rb1 must select page 1, and rb0 must select page 0 again.
        functions.performClick();
        ViewPager pager = activity.findViewById(R.id.mvp);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.rb0).performClick();
        assertEquals(0, pager.getCurrentItem());
        // its pages' requests (refused: signed out) answer here, not in the next test
        ScreenTests.waitForTasks();
    }
}
