/*
 * Signs a fresh user in, opens teacher 11's history and waits until its dates arrive. It taps the
 * first date and checks the VodActivity intent for the teacher, the recording's id and a false
 * isFreeListen. It then feeds that intent to VodActivity and waits for the load-error toast,
 * checking the title, the teacher and that a player was still created.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyRecyclerView;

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

import app.quota.AppConfig;
import server.BackendServer;

/**
 * A teacher's history, from the backend replacement: each date opens its recording, which the
 * Gensee stand-in reports it cannot load.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HistoryListActivityTest {

    /**
     * Started once for the class, because login and the history fetch both go through ApiClient.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Clearing the token after each test means later tests in the same run start signed out.
     */
    @After
    public void signOut() {
        AppConfig.token = "";
    }

    @Test
    public void aDateOpensItsRecordingWhichTheStandInCannotPlay() throws Exception {
        AppConfig.token = ScreenTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class);
        intent.putExtra(HistoryListActivity.TEACHER_ID, 11L);
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class, intent).setup().get();
        // dataList fills asynchronously; waitFor gives it up to 200 steps of 25 ms.
        ScreenTestSupport.waitFor(() -> !history.dataList.isEmpty());
        assertEquals("历史回复", ((TextView) history.findViewById(R.id.tv_topTitle)).getText().toString());
        MyRecyclerView list = history.findViewById(R.id.mrv_history);
        ScreenTestSupport.layOut(list);
        // After layOut the first child is the row for dataList index 0, which the date check
        // relies on.
        View row = list.recyclerView.getChildAt(0);
        assertEquals(history.dataList.get(0).getDate(), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        row.findViewById(R.id.llVoice).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent opened = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11L, opened.getLongExtra("teacherId", 0));
        assertEquals(history.dataList.get(0).getId(), opened.getStringExtra("videoId"));
        // The default of true makes a missing extra fail, so only an explicit false passes.
        assertFalse(opened.getBooleanExtra("isFreeListen", true));

        VodActivity vod = Robolectric.buildActivity(VodActivity.class, opened).setup().get();
        // The toast is polled rather than read at once because the app shows toasts 200 ms after
        // asking for them.
        ScreenTestSupport.waitFor(() -> "加载错误-103".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("历史回复", vod.titleText.getText().toString());
        assertEquals(11L, vod.teacherId);
        assertTrue(vod.player != null);
    }
}
