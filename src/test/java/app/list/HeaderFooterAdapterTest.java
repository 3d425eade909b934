/*
 * Wraps a three-item adapter in HeaderFooterAdapter with a header view set, observes the wrapper,
 * and fires an insert, a remove and a move on the inner adapter. Each position the wrapper reports
 * must be one higher than the inner one, because the header takes row 0 of the outer list.
 */
package app.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list with a header row: the inner list's changes reach the rows below the header.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    @Test
    public void innerChangesAndMovesReachTheRowsBelowTheHeader() {
        // This adapter never creates or binds views: no RecyclerView is attached, so only its
        // count and its notifications are used.
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        HeaderFooterAdapter outer = new HeaderFooterAdapter(inner);
        // With a header set, an outer position is the inner position plus one.
        outer.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        List<String> seen = new ArrayList<>();
        // Only start positions, and the move target, are recorded; item counts are ignored, so one
        // string compare checks all three events in order.
        outer.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen.add("insert " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                seen.add("remove " + positionStart);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                seen.add("move " + fromPosition + " " + toPosition);
            }
        });
        inner.notifyItemInserted(0);
        inner.notifyItemRemoved(2);
        inner.notifyItemMoved(0, 2);
        // Worked example: insert at 0 becomes 1, remove at 2 becomes 3, and the move from 0 to 2
        // becomes 1 to 3.
        assertEquals("[insert 1, remove 3, move 1 3]", seen.toString());
    }
}
