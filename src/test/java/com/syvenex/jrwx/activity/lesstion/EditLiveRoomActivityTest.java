/*
 * Checks the live-room editing screen against teachers fetched from the backend and written into
 * the local teacher cache. Each test starts from openWithTheBackendsTeachers, which waits for
 * background tasks, empties the cached teacher table, refills it from the backend's list, opens
 * the screen and waits until the screen holds as many rooms as were fetched. The first test pins
 * the last row and flips its show box, then checks both the screen's list and StockCache. The
 * second moves a row through the adapter and checks that the show box at the new position edits
 * the bean that moved there.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.model.TeacherList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.api.ApiClient;
import app.cache.StockCache;
import server.BackendServer;

/** The live-room settings: the backend's teachers, cached, are pinned to the top and hidden from the list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EditLiveRoomActivityTest {

    /**
     * Runs once before any test of the class, because the helper fetches teachers through
     * ApiClient.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aPinnedRoomGoesToTheTopAndAHiddenOneIsSaved() throws Exception {
        EditLiveRoomActivity activity = openWithTheBackendsTeachers();
        RecyclerView list = activity.findViewById(R.id.rclv_teacher);
        // The last adapter position; the pin below must move this room from the bottom to position
        // 0.
        int last = activity.teacherList.size() - 1;
        TeacherList.ListBean.InfoBean lastRoom = activity.teacherList.get(last);
        // findViewHolderForAdapterPosition gives null for a row without a view; the helper's
        // layout on a 4000-pixel-tall area gives the last row one.
        View lastRow = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(lastRoom.title + "直播间", ((TextView) lastRow.findViewById(R.id.tv_name)).getText().toString());

        // After the pin the room must lead both the screen's list and the cached order, so the pin
        // is written through to StockCache.
        lastRow.findViewById(R.id.ivTop).performClick();
        assertEquals(lastRoom.id, activity.teacherList.get(0).id);
        assertEquals(lastRoom.id, StockCache.getAllTeachers().get(0).id);

        // The pin reorders the rows, so the list is laid out again before the holder at position 0
        // is read.
        ScreenTestSupport.layOut(list);
        CheckBox show = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chb_live_show);
        boolean shown = show.isChecked();
        show.performClick();
        // The expected value comes from the box's state before the click: a box that was checked
        // leads to a cached show of 1, and an unchecked one to 0. get() throws if the pinned room
        // has left the cache.
        assertEquals(shown ? 1 : 0, StockCache.getAllTeachers().stream().filter(t -> t.id == lastRoom.id).findFirst().get().show);
        // Checked before the Done tap, so the later assertion proves that the tap finished the
        // screen.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tvDone).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void theShowBoxOfAMovedRowSavesItsOwnRoom() throws Exception {
        EditLiveRoomActivity activity = openWithTheBackendsTeachers();
        RecyclerView list = activity.findViewById(R.id.rclv_teacher);
        TeacherList.ListBean.InfoBean first = activity.teacherList.get(0);
        TeacherList.ListBean.InfoBean second = activity.teacherList.get(1);
        int firstShow = first.show;
        int secondShow = second.show;

        // After onMove(0, 1) the bean in first is expected at position 1, so the box tapped there
        // must change first and leave second alone.
        activity.adapter.onMove(0, 1);
        ScreenTestSupport.layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chb_live_show).performClick();
        // The flip traced: a show of 0 becomes 1, and any other value becomes 0.
        assertEquals(firstShow == 0 ? 1 : 0, first.show);
        assertEquals(secondShow, second.show);
    }

    private static EditLiveRoomActivity openWithTheBackendsTeachers() throws Exception {
        // A pin posts EventLive, and a 发现 page left by an earlier test then syncs the teacher
        // table in the background: the list is cached only after such tasks have ended.
        ScreenTests.waitForTasks();
        ScreenTests.countTasks();
        // Emptying the table means the cache holds only this fetch, which keeps the size
        // comparison below exact.
        StockCache.clearTable("teacher_table");
        List<TeacherList.ListBean> teachers = ApiClient.INSTANCE.getTeacherList(3);
        for (TeacherList.ListBean teacher : teachers) {
            StockCache.insertTeacher(teacher.info);
        }
        EditLiveRoomActivity activity = Robolectric.buildActivity(EditLiveRoomActivity.class).setup().get();
        // The screen loads the cache asynchronously, so the test polls until its list size equals
        // the number of teachers fetched.
        ScreenTestSupport.waitFor(() -> activity.teacherList.size() == teachers.size());
        ScreenTestSupport.layOut(activity.findViewById(R.id.rclv_teacher));
        return activity;
    }
}
