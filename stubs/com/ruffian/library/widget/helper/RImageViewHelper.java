// Stands in for RWidget's RImageViewHelper (not served): an image view's shape styling. No shape
// attributes are read, so the view keeps its default drawing.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RImageViewHelper {

    private final ImageView view;

    public RImageViewHelper(Context context, ImageView view, AttributeSet attrs) {
        this.view = view;
    }

    /**
     * Whether the view draws its image itself: always, as no corners or border are set.
     */
    public boolean isDefaultDraw() {
        return true;
    }

    /**
     * Draws the image shaped; with no shape set that is the image's own drawable as it stands.
     */
    public void onDraw(Canvas canvas) {
        if (view.getDrawable() != null) {
            view.getDrawable().draw(canvas);
        }
    }
}
