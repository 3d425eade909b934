package com.syvenex.jrwx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.MathUtils;
import app.common.StockUtils;

/**
 * The panel beside the minute chart: for a stock the five-level order book, 卖5 … 卖1 above 买1 … 买5,
 * each with its price (coloured against the previous close) and volume; for an index or a board the
 * day's figures (high, low, open, previous close, volume, amount, amplitude, and the counts of risers,
 * fallers and unchanged).
 */
public class SoldAndBuyView extends LinearLayout {
    private static final String[] LABELS = {"卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2", "买3", "买4", "买5"};
    private static final String[] INDEX_LABELS = {"最高", "最低", "今开", "昨收", "成交量", "成交额", "振幅", "上涨", "下跌", "平盘"};
    private final TextView[] labelViews = new TextView[LABELS.length];
    private final TextView[] priceViews = new TextView[LABELS.length];
    private final TextView[] volumeViews = new TextView[LABELS.length];

    public SoldAndBuyView(Context context) {
        this(context, null);
    }

    public SoldAndBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            labelViews[i] = cell(context, LABELS[i], Gravity.START);
            row.addView(labelViews[i]);
            priceViews[i] = cell(context, "--", Gravity.CENTER);
            volumeViews[i] = cell(context, "--", Gravity.END);
            row.addView(priceViews[i]);
            row.addView(volumeViews[i]);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private static TextView cell(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(10);
        view.setTextColor(Color.GRAY);
        view.setGravity(gravity);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * texts holds price and volume of 卖5 down to 卖1 and of 买1 down to 买5, then the previous close
     * (21 texts); or an index's ten figures in the order of INDEX_LABELS.
     */
    public void setContentText(String[] texts) {
        if (texts.length == INDEX_LABELS.length) {
            for (int i = 0; i < INDEX_LABELS.length; i++) {
                labelViews[i].setText(INDEX_LABELS[i]);
                priceViews[i].setText(texts[i]);
                volumeViews[i].setText("");
            }
            return;
        }
        float preClose = MathUtils.str2Float(texts[texts.length - 1]);
        for (int i = 0; i < LABELS.length && 2 * i + 1 < texts.length; i++) {
            labelViews[i].setText(LABELS[i]);
            priceViews[i].setText(texts[2 * i]);
            volumeViews[i].setText(texts[2 * i + 1]);
            float price = MathUtils.str2Float(texts[2 * i]);
            StockUtils.setColorByValue(price > 0 ? price - preClose : 0, priceViews[i]);
        }
    }
}
