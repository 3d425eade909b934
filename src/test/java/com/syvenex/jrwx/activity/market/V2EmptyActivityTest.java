package com.syvenex.jrwx.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The trampoline opens the landscape chart at once and closes when the user comes back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class V2EmptyActivityTest {

    @Test
    public void opensTheLandscapeChartAndClosesOnReturn() {
        ActivityController<V2EmptyActivity> controller = Robolectric.buildActivity(V2EmptyActivity.class).setup();
        V2EmptyActivity activity = controller.get();
        assertEquals("com.syvenex.jrwx.activity.market.KlineLandscapeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // Back from the chart: the trampoline is shown again and closes.
        controller.pause().stop().restart();
        assertTrue(activity.isFinishing());
    }
}
