package com.syvenex.jrwx.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import o9.ShapeHelper;

import p9.HelperProvider;

public class RView extends View
        implements HelperProvider<ShapeHelper> {

    public ShapeHelper helper;

    public RView(Context context) {
        this(context, null);
    }

    /**
     * Uses defStyleAttr 0; the one-argument constructor reaches here with null attrs.
     */
    public RView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created after super, so getHelper returns null to anything the superclass constructor
        // calls.
        helper = new ShapeHelper(context, this, attrs);
    }

    @Override
    public ShapeHelper getHelper() {
        return helper;
    }
}
