/*
 * Opens several screens that show what their intent or fixed content gives them and checks where a
 * tap leads. The cases are the service expiry label, the risk notice's close button, the purchase
 * intent from the teacher ad list, and the detail screen and login gate of a featured indicator.
 * No test here starts the backend, and rows are read through the Rows helper.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feature.FeatureIndexActivity;
import app.quota.AppConfig;

/**
 * The older screens that show what they are given and hand on.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void myServiceShowsTheExpiryDate() {
        // The expiry extra is a Unix time in seconds, which the screen formats as a year-month-day
        // date after its label prefix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyServiceActivity.class)
                .putExtra("date", 1798675200L);
        MyServiceActivity activity = Robolectric.buildActivity(MyServiceActivity.class, intent).setup().get();
        assertEquals("到期时间:2026-12-31", ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void theRiskNoticeClosesOnItsButton() {
        RemindDialogActivity activity = Robolectric.buildActivity(RemindDialogActivity.class).setup().get();
        // Only the end of the notice text is checked, so the rest of the body can change without
        // failing the test.
        assertTrue(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().endsWith("盈亏自负。"));
        activity.findViewById(R.id.btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTeachersAdOpensItsPurchase() {
        TeacherAdListActivity activity = Robolectric.buildActivity(TeacherAdListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // The list shows seven rows, and row 1 is the one tapped below.
        assertEquals(7, Rows.count(list));
        Rows.row(list, 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.wxapi.WXPayEntryActivity", page.getComponent().getClassName());
        // The teacher id travels as a long extra, and 0 is the fallback, so a missing extra fails
        // the check.
        assertEquals(1371765374235354L, page.getLongExtra("teacherId", 0));
    }

    @Test
    public void aFeaturedIndicatorOpensItsDetailAndItsPurchaseNeedsALogin() {
        FeatureIndexActivity features = Robolectric.buildActivity(FeatureIndexActivity.class).setup().get();
        RecyclerView list = features.findViewById(R.id.rv);
        assertEquals("鱼跃龙门", Rows.text(list, 4, R.id.tv));
        Rows.row(list, 4).performClick();
        Intent detail = shadowOf(features).getNextStartedActivity();
        assertEquals(IndexDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Clearing the token makes the buy button take the path for a user who is not signed in.
        AppConfig.token = "";
        // The detail screen is built from the same intent the list started, so the name in its
        // title comes through that intent.
        IndexDetailActivity activity = Robolectric.buildActivity(IndexDetailActivity.class, detail).setup().get();
        assertEquals("鱼跃龙门", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        activity.findViewById(R.id.tvbuy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
