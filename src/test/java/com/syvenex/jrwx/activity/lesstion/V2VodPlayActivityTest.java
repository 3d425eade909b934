/*
 * Checks two video screens against a backend started once for the class. The first test reads the
 * first free course, its teacher's name and that teacher's course count directly from ApiClient.
 * It then opens V2MoreFreeActivity, taps the first row, and builds V2VodPlayActivity from the
 * intent that tap recorded. Title, teacher and course list are compared with the values fetched
 * earlier. The second test opens VlogActivity for a fixed video and teacher and checks the name, a
 * non-empty history list and the title bar.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.api.ApiClient;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.CourseObject;

import server.BackendServer;

/**
 * The free videos and their players, from the backend replacement: a free course opens the
 * replay with the teacher's course list, and a teacher's video blog opens with its history; the
 * Gensee stand-in plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2VodPlayActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aFreeCourseOpensItsReplayWithTheTeachersCourses() throws Exception {
        Class<? extends Activity> moreFree = V2MoreFreeActivity.class;
        Class<? extends Activity> vodPlay = V2VodPlayActivity.class;
        // The expected title and ids come from the same API the list uses, so no course data is
        // hard-coded.
        CourseObject.DataBean first = ApiClient.INSTANCE.fetchFreeCourses(1, 10, -1L).get(0);
        String teacherName = null;
        // teacher_id is a string and info.id is not, so they are compared as strings; if no
        // teacher matches, teacherName stays null and the name check below fails.
        for (TeacherList.ListBean teacher : ApiClient.INSTANCE.getTeacherList(4)) {
            if (String.valueOf(teacher.info.id).equals(first.teacher_id)) teacherName = teacher.info.title;
        }
        // teacher_id is parsed to a long here and below, so a non-numeric id throws
        // NumberFormatException.
        int teacherCourses = ApiClient.INSTANCE.getCoursesByTeacher(Long.parseLong(first.teacher_id)).size();
        Activity list = Robolectric.buildActivity(moreFree).setup().get();
        assertEquals("视频", ((TextView) list.findViewById(R.id.tv_topTitle)).getText().toString());
        MyRecyclerView free = list.findViewById(R.id.rclv_free);
        ScreenTestSupport.waitFor(() -> free.recyclerView.getAdapter().getItemCount() == 2);
        // MyRecyclerView wraps an inner recyclerView, and rows are read from that inner list once
        // it is laid out.
        ScreenTestSupport.layOut(free);
        assertEquals(first.title, ((TextView) free.recyclerView.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        free.recyclerView.getChildAt(0).performClick();
        // The tap's intent is recorded instead of launched, and building the player from it gives
        // the player exactly the extras the list sent.
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(vodPlay.getName(), opened.getComponent().getClassName());
        assertEquals(first.id, opened.getStringExtra("freeId"));
        assertEquals(Long.parseLong(first.teacher_id), opened.getLongExtra("teacherId", 0));

        Activity play = Robolectric.buildActivity(vodPlay, opened).setup().get();
        TextView title = play.findViewById(R.id.tv_video_title);
        // Waiting on the title first gives the page's asynchronous load time to finish before the
        // teacher name is read.
        ScreenTestSupport.waitFor(() -> first.title.equals(title.getText().toString()));
        assertEquals(teacherName, ((TextView) play.findViewById(R.id.tv_teacher_name)).getText().toString());
        MyRecyclerView courses = play.findViewById(R.id.rclv_vod);
        // The player's list must hold the teacher's full course count fetched above.
        ScreenTestSupport.waitFor(() -> courses.recyclerView.getAdapter().getItemCount() == teacherCourses);
    }

    @Test
    public void aVideoBlogOpensWithTheTeachersHistory() throws Exception {
        Class<? extends Activity> vlog = VlogActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vlog);
        intent.putExtra("videoId", 501L);
        intent.putExtra("teacherId", 11L);
        Activity activity = Robolectric.buildActivity(vlog, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_teacher_name);
        ScreenTestSupport.waitFor(() -> "林远舟".equals(name.getText().toString()));
        // historyList is read by reflection, so its name must match the activity's field.
        List<?> history = ScreenTestSupport.field(activity, "historyList");
        assertTrue(!history.isEmpty());
        assertEquals("博客", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
    }
}
