package app.ui;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.LiveMainTitleTextView;


/**
 * Tab title view for a pager indicator. It loads its layout, adds 10dp of right padding, and
 * reports content top and bottom as the title's text height centred in the title view's height.
 * The indicator can then size to the text rather than the whole tab.
 */
public class TabItemView extends CommonPagerTitleView {
    public LiveMainTitleTextView tvTitle;
    public ImageView ivTip;

    public TabItemView(Context context) {
        super(context);
        setContentView(R.layout.v2_live_main_tab_item);
        setPadding(0, 0, UIUtil.dip2px(context, 10.0), 0);
        initViews();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_tab_item_title);
        ivTip = findViewById(R.id.iv_tab_item_tip);
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = tvTitle.getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Half the title height, integer-divided, minus half the text height. For example, a
        // height of 60 and a text height of 20 give 20.
        return (int) (tvTitle.getHeight() / 2 - textHeight / 2);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = tvTitle.getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // The matching bottom edge: the same example gives 40.
        return (int) (tvTitle.getHeight() / 2 + textHeight / 2);
    }

    public ImageView getIvTip() {
        return ivTip;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
