/*
 * Runs the teacher list against the backend for a freshly signed-in user. firstRow waits until the
 * adapter has rows, lays the list out and returns the first row. The first test taps that row's
 * follow button twice. It waits for the bean's isFollow flag and the toast after each tap, and
 * checks the backend's follow list after the first. The second test clears the token after the
 * list has loaded, so the same tap starts the login screen instead.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.TeacherListActivity;
import com.syvenex.jrwx.model.TeacherList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * The teacher list with its follow marks, against the backend replacement: a signed-in user
 * follows a teacher and unfollows again through TeacherListAdapter's FollowTask and UnfollowTask;
 * a user who has signed out since is sent to the login.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TeacherListActivityTest {

    /**
     * Started once for the class, for sign-in, the list and the follow calls.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Both tests set a token, so it is cleared after each one.
     */
    @After
    public void signOut() {
        AppConfig.token = "";
    }

    private static View firstRow(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv);
        // The list fills asynchronously, so row views exist only after the items have arrived and
        // the list has been laid out.
        ScreenTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        ScreenTestSupport.layOut(list);
        return list.getChildAt(0);
    }

    @Test
    public void aSignedInUserFollowsAndUnfollowsATeacher() throws Exception {
        AppConfig.token = ScreenTestSupport.login();
        Activity activity = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        assertEquals("老师列表", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        View row = firstRow(activity);
        // mList is read reflectively as a public field; its first bean backs the row returned by
        // firstRow.
        List<TeacherList.ListBean> teachers = ScreenTestSupport.field(activity, "mList");
        TeacherList.ListBean teacher = teachers.get(0);
        // A new user follows nobody, so the first tap must follow.
        assertFalse(teacher.info.isFollow);

        row.findViewById(R.id.ivFollow).performClick();
        ScreenTestSupport.waitFor(() -> teacher.info.isFollow);
        ScreenTestSupport.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        // The follow is confirmed on the backend too, by looking for the teacher's id among the
        // user's followed teachers.
        assertTrue(ApiClient.INSTANCE.getFollowIds("teacher", AppConfig.token).contains(teacher.profile.teacher_id));

        // The same button now unfollows, so the flag must go back to false and a different toast
        // must appear.
        row.findViewById(R.id.ivFollow).performClick();
        ScreenTestSupport.waitFor(() -> !teacher.info.isFollow);
        ScreenTestSupport.waitFor(() -> "您已取消关注".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserWhoSignedOutIsSentToTheLogin() throws Exception {
        AppConfig.token = ScreenTestSupport.login();
        Activity activity = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        View row = firstRow(activity);
        // The token is cleared only after loading, so the list itself is fetched signed in and
        // only the tap sees a signed-out user.
        AppConfig.token = "";
        row.findViewById(R.id.ivFollow).performClick();
        // The login class is named by string, so the check does not depend on importing that
        // class.
        assertEquals("com.syvenex.jrwx.activity.cm.LoginActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
