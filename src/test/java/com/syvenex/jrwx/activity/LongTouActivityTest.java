/*
 * Waits for the industry list to load from the backend, taps the first industry, and waits for
 * that industry's stocks, checking the shape of the first stock code.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LongTouActivityTest {

    @Test
    public void listsTheIndustriesAndATappedOnesStocks() throws Exception {
        startBackend();
        LongTouActivity activity = Robolectric.buildActivity(LongTouActivity.class).setup().get();
        RecyclerView industries = activity.findViewById(R.id.rvLfet);
        // The lists fill asynchronously, so the test polls until the first one has rows.
        waitFor(() -> Rows.count(industries) > 0);
        assertFalse(Rows.text(industries, 0, R.id.tvName).isEmpty());
        RecyclerView stocks = activity.findViewById(R.id.rvContent);
        Rows.row(industries, 0).performClick();
        waitFor(() -> Rows.count(stocks) > 0);
        // The first stock's tv1 must be two lowercase letters followed by six digits.
        assertTrue(Rows.text(stocks, 0, R.id.tv1).matches("[a-z]{2}\\d{6}"));
    }
}
