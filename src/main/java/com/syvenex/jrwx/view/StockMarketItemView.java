package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.IndustryTopList;

import java.util.ArrayList;
import java.util.List;

import app.common.NumberFormatUtils;
import app.common.StockUtils;

/**
 * One tile of the market tab's board blocks: the board's name and change, and its leading stock
 * with the stock's change. Red for a rise, green for a fall, gray when flat.
 */
public class StockMarketItemView extends LinearLayout {

    public StockMarketItemView(Context context) {
        this(context, null);
    }

    public StockMarketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.stock_market_item_view, this, true);
    }

    /**
     * Shows the board at index. The board's change and the stock's change come scaled by 1000 (a
     * change of 1234 is 1.23 %).
     */
    public static void bind(StockMarketItemView view, List<IndustryTopList.DataBean> list, int index) {
        if (view == null || index < 0 || index >= list.size()) {
            return;
        }
        IndustryTopList.DataBean board = list.get(index);
        TextView tvName = view.findViewById(R.id.tv1);
        TextView tvIncrate = view.findViewById(R.id.tv2);
        TextView tvStock = view.findViewById(R.id.tv3);
        TextView tvStockIncrate = view.findViewById(R.id.tv5);
        view.findViewById(R.id.tv4).setVisibility(GONE);
        tvName.setText(board.name);
        tvIncrate.setText(NumberFormatUtils.formatSigned(board.incrate / 1000) + "%");
        StockUtils.setColorByValue((float) board.incrate, tvIncrate);
        if (board.head != null) {
            tvStock.setText(board.head.name);
            tvStockIncrate.setText(NumberFormatUtils.formatSigned(board.head.incrate / 1000) + "%");
            StockUtils.setColorByValue((float) board.head.incrate, tvStockIncrate);
        } else {
            tvStock.setText("");
            tvStockIncrate.setText("");
        }
    }

    /**
     * Opens the K-line pager on the board at index, with the block's boards to page through.
     */
    public static void showDetail(Context context, List<IndustryTopList.DataBean> list, int index) {
        if (context == null || index < 0 || index >= list.size()) {
            return;
        }
        ArrayList<KLineActivity.NameCodeObj> boards = new ArrayList<>();
        for (IndustryTopList.DataBean board : list) {
            boards.add(new KLineActivity.NameCodeObj(board.name, board.code));
        }
        StockUtils.startKLine(context, index, boards);
    }
}
