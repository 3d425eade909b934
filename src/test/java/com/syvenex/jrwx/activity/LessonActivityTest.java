/*
 * Robolectric screens for lessons, run against the local backend: one test checks which sections a
 * teacher's lesson screen hides, and the other checks that a row of the lesson list opens that
 * teacher's detail screen.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    @Test
    public void showsOnlyTheServicesTheTeacherOffersAndNoFreeListWithoutUntaggedVideos() throws Exception {
        startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class).putExtra("teacherId", 12L);
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        // Teacher 12 has no VIP voice live; its only video is a tagged replay.
        waitFor(() -> activity.findViewById(R.id.cl1).getVisibility() == View.GONE
                && activity.findViewById(R.id.tvFress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl0).getVisibility());
    }

    @Test
    public void theLessonListOpensATeachersLessonDetail() throws Exception {
        startBackend();
        LessonListActivity activity = Robolectric.buildActivity(LessonListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // Waits for all three rows of the seeded list to arrive.
        waitFor(() -> Rows.count(list) == 3);
        assertEquals("林远舟高级网络培训", Rows.text(list, 0, R.id.tvTitle));
        Rows.row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row carries teacher 11, passed as a long extra.
        assertEquals(11L, detail.getLongExtra("teacherId", 0));
    }
}
