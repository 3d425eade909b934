/*
 * RelativeLayout that builds an RBaseHelper from the same XML attributes it was inflated with, and
 * exposes it through getHelper for changes at runtime.
 */
package com.syvenex.jrwx.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ruffian.library.widget.helper.RBaseHelper;

import com.ruffian.library.widget.iface.RHelper;

public class RRelativeLayout extends RelativeLayout
        implements RHelper<RBaseHelper> {

    public RBaseHelper helper;

    public RRelativeLayout(Context context) {
        this(context, null);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with defStyleAttr 0, so no theme default
     * style is used. Only attrs reaches the helper.
     */
    public RRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RBaseHelper(context, this, attrs);
    }

    @Override
    public RBaseHelper getHelper() {
        return helper;
    }
}
