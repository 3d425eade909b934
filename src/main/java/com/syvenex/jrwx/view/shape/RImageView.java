/*
 * Image view that draws either in the normal way or through an RImageViewHelper built from its XML
 * attributes, asking the helper on each draw call which path to take.
 */
package com.syvenex.jrwx.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ruffian.library.widget.helper.RImageViewHelper;

public class RImageView extends AppCompatImageView {

    public RImageViewHelper helper;

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RImageViewHelper(context, this, attrs);
    }

    /**
     * This has the same form as the other shape views' getHelper, though this class declares no
     * RHelper interface.
     */
    public RImageViewHelper getHelper() {
        return helper;
    }

    /**
     * Only one path runs per draw: the standard ImageView drawing when the helper reports default
     * drawing, otherwise the helper paints the canvas alone.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Either the default image drawing or the helper's shaped drawing
        if (helper.isDefaultDraw()){
            super.onDraw(canvas);
        }else {
            helper.onDraw(canvas);
        }
    }
}
