/*
 * RecyclerView decoration that reserves room after each item and paints a divider drawable there.
 * It defaults to the theme's listDivider. Orientation picks the branch: getItemOffsets reserves
 * the gap and onDraw paints into it, so both must use the same size for the divider to fill its
 * gap.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * VERTICAL means a vertical list, so dividers are horizontal lines between rows. HORIZONTAL
     * means a horizontal list, with vertical lines between columns.
     */
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    public Drawable divider;
    /**
     * dividerSize of 0 means use the drawable's intrinsic height. Only the VERTICAL path reads it;
     * the HORIZONTAL path always uses the intrinsic width.
     */
    public int orientation, dividerSize;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray must be recycled once the drawable is read, which the next two lines do.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setOrientation(int orientation) {
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL) {
            // Only a bottom gap is reserved, so every item, the last one included, gets space
            // under it.
            outRect.set(0, 0, 0, (dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize));
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The names are crossed: a VERTICAL list needs horizontal lines, so it calls
        // drawHorizontal, and the reverse for HORIZONTAL.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // The upper bound is one less than the visible child count, so no divider is painted after
        // the last visible child. With 5 children, i runs 0 to 3.
        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just right of the child's right margin and follows its translation, so the
            // divider moves with item animations.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Sits just under the child's bottom margin, shifted by
            // ViewCompat.getTranslationY(child) rounded to whole pixels.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            // Height must match the gap from getItemOffsets; otherwise the line overlaps the next
            // item or leaves a hole.
            final int bottom = top + (dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize);
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

}
