/*
 * Checks that choosing the fourth mobile-network option and leaving through the back icon saves a
 * refresh time of 30 in AppConfig and in sp_setting. After the application's onCreate runs again,
 * a new screen must show that option checked.
 */
package com.syvenex.jrwx.activity.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioGroup;

import com.syvenex.jrwx.R;

import app.quota.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshRateActivityTest {
    @Test
    public void aChoiceIsSavedAndCheckedAgainOnTheNextStart() {
        RefreshRateActivity activity = Robolectric.buildActivity(RefreshRateActivity.class).setup().get();
        RadioGroup mobileGroup = activity.findViewById(R.id.rg_3g4g);
        // The rb4 option corresponds to the value 30 asserted below.
        mobileGroup.findViewById(R.id.rb4).performClick();
        activity.findViewById(R.id.iv_topLeft).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(30, AppConfig.refreshTime);
        assertEquals(30, RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getInt("refresh_time", -1));

        // The next start of the app loads the value again.
        AppConfig.refreshTime = -1;
        RuntimeEnvironment.getApplication().onCreate();
        RefreshRateActivity next = Robolectric.buildActivity(RefreshRateActivity.class).setup().get();
        assertEquals(R.id.rb4, ((RadioGroup) next.findViewById(R.id.rg_3g4g)).getCheckedRadioButtonId());
    }
}
