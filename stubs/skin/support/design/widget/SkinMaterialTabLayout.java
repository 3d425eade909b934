// Stands in for skin-support's design module (not served): the material TabLayout, whose tab colours are
// read again for the current skin.
package skin.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import skin.support.widget.SkinCompatSupportable;

public class SkinMaterialTabLayout extends TabLayout implements SkinCompatSupportable {

    private int indicatorColorResId;
    private int textColorResId;
    private int selectedTextColorResId;

    public SkinMaterialTabLayout(Context context) {
        this(context, null);
    }

    public SkinMaterialTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    public SkinMaterialTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.TabLayout, defStyleAttr, 0);
        try {
            indicatorColorResId = a.getResourceId(com.google.android.material.R.styleable.TabLayout_tabIndicatorColor, 0);
            textColorResId = a.getResourceId(com.google.android.material.R.styleable.TabLayout_tabTextColor, 0);
            selectedTextColorResId = a.getResourceId(com.google.android.material.R.styleable.TabLayout_tabSelectedTextColor, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Resolves the indicator and text colour resources named in the layout again.
     */
    @Override
    public void applySkin() {
        // Colours are looked up through the view's own context, so only the app's night-mode
        // resource qualifiers can change them. The skin-support library instead resolves them
        // through its own skin resources, which can come from a separately loaded skin package.
        Context context = getContext();
        if (indicatorColorResId != 0) {
            setSelectedTabIndicatorColor(ContextCompat.getColor(context, indicatorColorResId));
        }
        if (textColorResId != 0) {
            ColorStateList textColors = ContextCompat.getColorStateList(context, textColorResId);
            if (selectedTextColorResId != 0) {
                setTabTextColors(textColors.getDefaultColor(), ContextCompat.getColor(context, selectedTextColorResId));
            } else {
                setTabTextColors(textColors);
            }
        }
    }
}
