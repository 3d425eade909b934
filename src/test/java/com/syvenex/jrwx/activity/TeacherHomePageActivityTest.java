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

    @Test
    public void showsTheTeacherItsIntroAndLocksTheVipRoomWithoutItsRights() throws Exception {
        startBackend();
        signInNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePageActivity.class)
                .putExtra(TeacherHomePageActivity.TEACHER_ID_KEY, 11L);
        TeacherHomePageActivity activity = Robolectric.buildActivity(TeacherHomePageActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvName);
        waitFor(() -> "林远舟".equals(name.getText().toString()));
        activity.findViewById(R.id.tvVipRoom).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.rb1).performClick();
        waitFor(() -> activity.findViewById(R.id.tvIndro) != null
                && ((TextView) activity.findViewById(R.id.tvIndro)).getText().toString().startsWith("二十年A股研究"));
    }
}
