package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ScreenUtils;

/**
 * Leaves the same space (in dp) on every side of each item, so the cells of a grid stand apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int space;

    public SpacingItemDecoration(Context context, int spaceDp) {
        space = ScreenUtils.dipToPx(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
