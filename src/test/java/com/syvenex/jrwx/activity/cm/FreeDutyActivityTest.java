/*
 * Checks that the disclaimer screen shows its title and that the top-left back icon finishes it.
 */
package com.syvenex.jrwx.activity.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeDutyActivityTest {
    @Test
    public void showsTheDisclaimerAndTheBackArrowClosesIt() {
        FreeDutyActivity activity = Robolectric.buildActivity(FreeDutyActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_topTitle);
        assertEquals("免责声明", title.getText().toString());

        activity.findViewById(R.id.iv_topLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
