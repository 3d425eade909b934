/*
 * Lets a RecyclerView's rows be dragged and swiped, with the movement flags fixed at construction.
 * Each drag step and each swipe goes straight to the adapter. The first source and the latest
 * target of a drag are tracked, so that clearView reports the whole move once through onMoveEnd
 * and then resets them.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe of a list's rows, handed on to its adapter: each step of a drag, the end of the
 * drag (once, with the first and the last position), and a swipe.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    public interface ItemDragSwipe {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);

        void onMoveEnd(int fromPosition, int toPosition);
    }

    public int dragFlags;
    public int swipeFlags;
    public ItemDragSwipe adapter;
    public boolean longPressDragEnabled;

    /**
     * -1 means no drag is under way; the first onMove sets these and clearView resets them.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public ItemTouchCallBack(int dragFlags, int swipeFlags, ItemDragSwipe adapter, boolean longPressDragEnabled) {
        this.dragFlags = dragFlags;
        this.swipeFlags = swipeFlags;
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Only the first step records the source, so steps 2→3 then 3→4 end as onMoveEnd(2, 4).
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        adapter.onMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // After a swipe, or a drag that never moved a row, dragFrom is still -1, so onMoveEnd is
        // skipped.
        if (dragFrom != -1) {
            adapter.onMoveEnd(dragFrom, dragTo);
        }
        dragFrom = -1;
        dragTo = -1;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }
}
