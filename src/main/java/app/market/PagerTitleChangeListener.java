package app.market;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Marks the selected tab of the market tab's title rows: its title in the theme's red and bold,
 * with its underline shown; the others gray, without it.
 */
public class PagerTitleChangeListener implements CommonPagerTitleView.OnPagerTitleChangeListener {

    public View tipView;
    public TextView titleView;

    public PagerTitleChangeListener(View tipView, TextView titleView) {
        this.tipView = tipView;
        this.titleView = titleView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.setTextColor(titleView.getResources().getColor(R.color.lt_text_red));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTextColor(titleView.getResources().getColor(R.color.lt_text_gray));
        titleView.setTypeface(Typeface.DEFAULT);
        tipView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
