/*
 * Opens the home page of teacher 11 as a newly signed-in user on the local backend. One test
 * checks the name, the lock dialog on the VIP room and the intro tab. The other checks that the
 * intro fragment survives losing its views before its teacher request answers. openTeacher serves
 * both tests and starts the backend itself.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomePageActivityTest {

    /** A new user opens the home page of teacher 11. */
    private static TeacherHomePageActivity openTeacher() throws Exception {
        startBackend();
        signInNewUser();
        // The id is passed as a long under the screen's own key constant.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePageActivity.class)
                .putExtra(TeacherHomePageActivity.TEACHER_ID_KEY, 11L);
        return Robolectric.buildActivity(TeacherHomePageActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTeacherItsIntroAndLocksTheVipRoomWithoutItsRights() throws Exception {
        TeacherHomePageActivity activity = openTeacher();
        TextView name = activity.findViewById(R.id.tvName);
        // The name comes from the backend, so the test waits for it.
        waitFor(() -> "林远舟".equals(name.getText().toString()));
        activity.findViewById(R.id.tvVipRoom).performClick();
        // A new user has no VIP rights, so tapping the room shows an AlertDialog that must be on
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.rb1).performClick();
        // The intro view exists only after the tab switch, so the lookup is null-checked while
        // waiting.
        waitFor(() -> activity.findViewById(R.id.tvIndro) != null
                && ((TextView) activity.findViewById(R.id.tvIndro)).getText().toString().startsWith("二十年A股研究"));
    }

    @Test
    public void theIntroPageLeftBeforeItsTeacherArrivesDoesNotCrash() throws Exception {
        // Counting starts before the screen opens, so the first waitForTasks covers its startup
        // requests.
        ScreenTests.countTasks();
        TeacherHomePageActivity activity = openTeacher();
        ScreenTests.waitForTasks();
        activity.findViewById(R.id.rb1).performClick();
        // Runs the tab's fragment transaction now, so fragment1 is attached before it is removed.
        activity.getSupportFragmentManager().executePendingTransactions();
        // the intro's views go before its teacher request answers; the answer must not crash
        activity.getSupportFragmentManager().beginTransaction().remove(activity.fragment1).commitNow();
        ScreenTests.waitForTasks();
        // The test passes only if no exception is raised while the late answer is handled and the
        // fragment still has no view.
        assertTrue(activity.fragment1.getView() == null);
    }
}
