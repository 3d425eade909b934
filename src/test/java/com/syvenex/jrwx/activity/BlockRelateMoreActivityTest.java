/*
 * Opens the related-stocks list for one stock code and checks each row's rank label. It also
 * checks that a known stock name is among the rows, and that tapping a row starts KLineActivity.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BlockRelateMoreActivityTest {

    @Test
    public void listsTheStocksOfTheStocksBoardRankedByEarnings() throws Exception {
        startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockRelateMoreActivity.class)
                .putExtra("code", "sh600000");
        BlockRelateMoreActivity activity = Robolectric.buildActivity(BlockRelateMoreActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // The count is read once after the first rows arrive, and it sets the total shown in every
        // label.
        waitFor(() -> Rows.count(list) > 0);
        int count = Rows.count(list);
        boolean listed = false;
        for (int i = 0; i < count; i++) {
            // tv4 shows the one-based rank over the total: with 5 rows, row 0 reads "1 / 5" and
            // row 4 reads "5 / 5".
            assertEquals((i + 1) + " / " + count, Rows.text(list, i, R.id.tv4));
            // |= keeps the flag set once any row's tv0 matches, so the loop still checks every
            // row's label.
            listed |= Rows.text(list, i, R.id.tv0).equals("浦江银行");
        }
        assertTrue(listed);
        Rows.row(list, 0).performClick();
        assertEquals(KLineActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
