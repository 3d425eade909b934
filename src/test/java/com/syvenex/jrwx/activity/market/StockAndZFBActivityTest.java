/*
 * Runs the fall ranking screen against the local backend that ScreenTests starts once for the
 * class. It checks the order of mList by incrate before and after the sort tap, and that a row tap
 * starts KLineActivity. waitFor polls until each asynchronous load has reached the list.
 */
package com.syvenex.jrwx.activity.market;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.view.MyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The fall ranking lists the backend's stocks with the largest fall first, a tap on the change
 * column reloads it with the largest rise first, and a tap on a row opens the K-line pager.
 */
@RunWith(RobolectricTestRunner.class)
public class StockAndZFBActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        ScreenTests.startBackend();
    }

    /**
     * Walks neighbouring pairs: ascending fails on a drop, descending on a rise; an empty or
     * one-item list counts as sorted, so the first wait asks for more than one row before this is
     * trusted.
     */
    private static boolean sorted(StockAndZFBActivity screen, boolean ascending) {
        for (int i = 1; i < screen.mList.size(); i++) {
            float before = screen.mList.get(i - 1).incrate;
            float after = screen.mList.get(i).incrate;
            if (ascending ? before > after : before < after) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void fallRankingListsTheLargestFallFirstAndTheSortTurnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAndZFBActivity.class)
                .putExtra("type", StockAndZFBActivity.TYPE_FALL);
        StockAndZFBActivity screen = Robolectric.buildActivity(StockAndZFBActivity.class, intent).setup().get();
        RecyclerView rows = ((MyRecyclerView) screen.findViewById(R.id.mrv)).recyclerView;

        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        // First below last rules out a list of equal rates, which sorted() alone would accept.
        assertTrue(screen.mList.get(0).incrate < screen.mList.get(screen.mList.size() - 1).incrate);
        assertTrue(sorted(screen, true));

        String firstFall = screen.mList.get(0).code;
        screen.findViewById(R.id.llSort).performClick();
        // The reload counts as done once the first code differs from the largest fall's.
        waitFor(() -> !screen.mList.isEmpty() && !screen.mList.get(0).code.equals(firstFall));
        assertTrue(sorted(screen, false));

        // Laid out by hand so the first row exists as a child that can be tapped.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        assertEquals(KLineActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
