/*
 * Robolectric test of the about screen. It builds the activity through its full lifecycle, reads
 * the title and version texts, then taps two rows and inspects the intents the activity queued
 * instead of starting them. Each getNextStartedActivity call removes the intent it returns, so the
 * second tap is checked against its own intent only.
 */
package com.syvenex.jrwx.activity.cm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheDisclaimerAndTheRecordPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        assertEquals("6.4.0", ((TextView) activity.findViewById(R.id.tv_version_num)).getText().toString());

        activity.findViewById(R.id.rl).performClick();
        assertEquals(FreeDutyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The record row opens the in-app WebViewActivity and passes the page address and the
        // title as the url and title extras.
        activity.findViewById(R.id.tvBeian).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvenex.jrwx.activity.cm.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://beian.miit.gov.cn/", web.getStringExtra("url"));
        assertEquals("备案信息", web.getStringExtra("title"));
    }
}
