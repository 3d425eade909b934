/*
 * Plain View styled by an RBaseHelper built from its XML attributes, reachable through getHelper.
 */
package com.syvenex.jrwx.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ruffian.library.widget.helper.RBaseHelper;

import com.ruffian.library.widget.iface.RHelper;

public class RView extends View
        implements RHelper<RBaseHelper> {

    public RBaseHelper helper;

    public RView(Context context) {
        this(context, null);
    }

    public RView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here with defStyleAttr 0, meaning no theme default style. The
     * helper gets attrs only.
     */
    public RView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RBaseHelper(context, this, attrs);
    }

    @Override
    public RBaseHelper getHelper() {
        return helper;
    }
}
