/*
 * Signs in a new user and taps "try" on the stock-picking detail screen, which opens a trial
 * screen for a teacher. It opens that screen with the recorded intent, taps its try button, and
 * then confirms through the API that a trial for that teacher is in progress.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.PermissionInfoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.api.ApiClient;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PickStockDetailActivityTest {

    @Test
    public void theTryButtonOpensAStockPickingTeachersTrialScreenWhichStartsTheTrial() throws Exception {
        startBackend();
        signInNewUser();
        PickStockDetailActivity activity = Robolectric.buildActivity(PickStockDetailActivity.class).setup().get();
        activity.findViewById(R.id.tvTry).performClick();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent trial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryStudentActivity.class.getName(), trial.getComponent().getClassName());
        // The seed's stock-picking teachers are 11 and 16; the month picks one of them.
        assertEquals(new long[]{11L, 16L}[Calendar.getInstance().get(Calendar.MONTH) % 2], trial.getLongExtra("teacherId", 0));
        // Reusing the recorded intent gives the trial screen the same teacherId extra.
        TryStudentActivity tryStudent = Robolectric.buildActivity(TryStudentActivity.class, trial).setup().get();
        tryStudent.findViewById(R.id.tvTry).performClick();
        // The backend replacement's trial call starts the teacher's trial.
        waitFor(() -> ScreenTests.latestToast() != null);
        PermissionInfoObject.TryBean started = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "").trial_order.get(0);
        assertEquals(trial.getLongExtra("teacherId", 0), started.teacher_id);
        // in_trial of 1 marks the first trial order as running for the same teacher.
        assertEquals(1, started.in_trial);
    }
}
