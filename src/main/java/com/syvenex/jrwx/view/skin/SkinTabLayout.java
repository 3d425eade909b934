/*
 * Tab layout built on SkinMaterialTabLayout that adds a SkinCompatBackgroundHelper for its
 * background. Each constructor creates the helper and loads it from XML, and applySkin runs the
 * base skin handling before reapplying the background.
 */
package com.syvenex.jrwx.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.design.widget.SkinMaterialTabLayout;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTabLayout extends SkinMaterialTabLayout implements SkinCompatSupportable {
    public SkinCompatBackgroundHelper skinHelper;

    public SkinTabLayout(Context context) {
        super(context);
        initSkin(context, null, 0);
    }

    public SkinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(context, attrs, 0);
    }

    public SkinTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkin(context, attrs, defStyleAttr);
    }

    /**
     * This is called after super in every constructor so the helper attaches to a built view.
     * defStyleAttr is passed through so styled values are also read.
     */
    private void initSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(
                attrs,
                defStyleAttr);
    }

    @Override
    public void applySkin() {
        // The base class's own skin handling runs first, and the background helper runs after it.
        super.applySkin();
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }
}
