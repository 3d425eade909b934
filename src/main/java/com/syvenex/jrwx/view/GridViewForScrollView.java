/*
 * A GridView that gets the shared list selector from StockUtils when built. It measures its height
 * against a very large AT_MOST limit, so all rows are laid out instead of scrolling.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import app.common.StockUtils;

public class GridViewForScrollView extends GridView {

    public GridViewForScrollView(Context context) {
        super(context);
        init();
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        StockUtils.applyListSelector(new AbsListView[]{this});
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because a measure spec stores the mode in its top two
        // bits, leaving 30 bits for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
