/*
 * ConstraintLayout whose background takes part in skin switching. Every constructor builds a
 * SkinCompatBackgroundHelper and loads its settings from the XML attributes, and applySkin lets
 * that helper reapply the background for the current skin.
 */
package com.syvenex.jrwx.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {
    public SkinCompatBackgroundHelper skinHelper;

    public SkinConstraintLayout(Context context) {
        super(context);
        initSkin(context, null, 0);
    }

    public SkinConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(context, attrs, 0);
    }

    public SkinConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkin(context, attrs, defStyleAttr);
    }

    /**
     * Each constructor calls this after super so the view exists before the helper is bound to it.
     * defStyleAttr is forwarded so the helper also considers the style the view was built with.
     */
    private void initSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(
                attrs,
                defStyleAttr);
    }

    @Override
    public void applySkin() {
        // Every constructor assigns skinHelper, so null here only arises if outside code clears
        // the public field.
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }
}
