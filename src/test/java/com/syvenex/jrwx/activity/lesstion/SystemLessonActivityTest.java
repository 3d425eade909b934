/*
 * Opens teacher 11's system lessons twice for one new user. The first time the class tap is
 * refused with a toast and no screen starts. After a trial is granted through ApiClient, a freshly
 * opened list starts PLVideoTextureActivity for class 402. The player then loads and points at
 * that class's video path. open waits for the two lesson groups, and tapSecondClass lays the list
 * out and clicks a fixed flat position.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * A teacher's system lessons, from the backend replacement: without a permission a class does not
 * open; with the teacher's trial it opens in the jiaozi player, which gets the class's video.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SystemLessonActivityTest {

    /**
     * Started once, because sign-in, the lesson list, the trial and the video all come from it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Clearing the token keeps the user of one test from leaking into the next.
     */
    @After
    public void signOut() {
        AppConfig.token = "";
    }

    private static SystemLessonActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemLessonActivity.class);
        intent.putExtra(SystemLessonActivity.EXTRA_TEACHER_ID, 11L);
        SystemLessonActivity activity = Robolectric.buildActivity(SystemLessonActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.els);
        // The groups load asynchronously; the test polls until both are in the adapter.
        ScreenTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        return activity;
    }

    /** Taps the second class of the first group, "成交量的含义" (class 402). */
    private static void tapSecondClass(SystemLessonActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.els);
        ScreenTestSupport.layOut(list);
        // Flat position 0 is the first group's header and 1 and 2 are its classes, so the first
        // group must be expanded for position 2 to be a class row.
        View row = list.getChildAt(2);
        assertEquals("2.成交量的含义", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The id passed with the click is read from the list itself, so the click looks the same
        // as a real tap.
        list.performItemClick(row, 2, list.getItemIdAtPosition(2));
    }

    @Test
    public void aClassOpensOnlyWithThePermissionAndPlaysItsVideo() throws Exception {
        AppConfig.token = ScreenTestSupport.login();
        SystemLessonActivity refused = open();
        tapSecondClass(refused);
        ScreenTestSupport.waitFor(() -> "您没有权限".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing may start for a user without permission; the toast is the only reaction.
        assertNull(Shadows.shadowOf(refused).getNextStartedActivity());

        // Granting the trial straight through ApiClient leaves the second screen as the only
        // change between the two attempts.
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.checkTrial(11L, AppConfig.token, 0L).success);
        // A new screen is opened so that it fetches the permission after the trial exists.
        SystemLessonActivity allowed = open();
        tapSecondClass(allowed);
        Intent opened = Shadows.shadowOf(allowed).getNextStartedActivity();
        assertEquals(PLVideoTextureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(402L, opened.getLongExtra("classId", 0));

        PLVideoTextureActivity player = Robolectric.buildActivity(PLVideoTextureActivity.class, opened).setup().get();
        // The loading view hides once the player has prepared the source, after which the URL can
        // be read.
        ScreenTestSupport.waitFor(() -> player.loadingView.getVisibility() == View.GONE);
        // The video path ends with the class id carried in the intent.
        assertTrue(player.player.jzDataSource.getCurrentUrl().toString().endsWith("/static/class/402.mp4"));
    }
}
