/*
 * Fills the scrolling data cells of one ranking row. fillData first makes sure the row's container
 * holds a cell for each entry of titles, then fills each cell with the text from getText. It then
 * resets the cell's background and colour and applies the change colouring and the limit badge.
 * Rows alternate their backgrounds by position parity, using the same drawables as the name column
 * adapter.
 */
package com.syvenex.jrwx.adapter.v2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IncreaseTopList;

import java.util.List;

import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

/**
 * The scrolling data columns of the hot rankings: one cell per field code of titles ("0" to "17",
 * StockUtils.getFieldName), in the watchlist's cell layout. The change columns are coloured by the
 * change; a stock at its price limit gets the limit badge on its change.
 */
public class StockBDInfoListAdapter1 extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {

    /**
     * Field codes in column order, read on every bind; its size sets how many cells a row needs.
     */
    public List<String> titles;

    public StockBDInfoListAdapter1(@NonNull List<IncreaseTopList.DataBean> dataList, List<String> titles) {
        super(dataList);
        this.titles = titles;
    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int pos, IncreaseTopList.DataBean item, int viewType) {
        Context context = holder.itemView.getContext();
        LinearLayout container = holder.findViewById(R.id.ll_own_stock_data);
        // Cells inflated by an earlier bind stay in the container and are reused, so inflation
        // happens only while the row has fewer children than titles.
        while (container.getChildCount() < titles.size()) {
            container.addView(LayoutInflater.from(context).inflate(R.layout.item_stock_info, container, false));
        }
        // Looked up once per bind from the night-mode flag and used as the starting text colour of
        // every cell.
        int titleColor = context.getResources().getColor(StockUtils.isNightMode() ? R.color.stock_title_name_night : R.color.stock_title_name);
        for (int i = 0; i < titles.size(); i++) {
            TextView cell = container.getChildAt(i).findViewById(R.id.tv_stock_info);
            String title = titles.get(i);
            cell.setText(getText(item, title));
            // Holders are recycled, so background and colour are reset on each bind; otherwise a
            // cell that had the limit badge in an earlier row would keep it.
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setTextColor(titleColor);
            // The change amount column (2) is coloured from item.increase as well, so it follows
            // the percent column.
            if ("1".equals(title) || "2".equals(title)) {
                StockUtils.setColorByValue(item.increase, cell);
            }
            if ("1".equals(title)) {
                // A limit of 0 is taken as unknown and never gives a badge. Example: increase
                // 10.0, upperLimit 11.0, close 11.0 gives atUpper, a red badge and white text;
                // with close 10.99 the cell keeps the change colouring.
                boolean atUpper = item.increase > 0 && item.upperLimit != 0 && item.close >= item.upperLimit;
                boolean atLower = item.increase < 0 && item.lowerLimit != 0 && item.close <= item.lowerLimit;
                if (atUpper || atLower) {
                    cell.setBackgroundResource(atUpper ? R.drawable.bg_red_radius : R.drawable.bg_green_radius);
                    cell.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }
        // Even positions get bg_item0 and odd ones bg_item1.
        holder.itemView.setBackgroundResource(pos % 2 == 0 ? R.drawable.bg_item0 : R.drawable.bg_item1);
    }

    /**
     * The text of one field. P/E, earnings and the A-share market value are shown for stocks only.
     */
    public String getText(IncreaseTopList.DataBean item, String title) {
        // Market type 0 counts as a stock; for any other type, fields 14, 15 and 17 show "-".
        boolean stock = StockUtils.getMarketType(item.code) == 0;
        switch (title) {
            case "0":
                // The price goes through StockUtils.formatChange with the code, unlike the other
                // numeric fields, which use NumberFormatUtils.
                return StockUtils.formatChange(item.code, item.close);
            case "1":
                return NumberFormatUtils.formatFloat2(item.increase) + "%";
            case "2":
                return NumberFormatUtils.formatFloat2(item.increaseE);
            case "3":
                return NumberFormatUtils.formatFloat2(item.preClose);
            case "4":
                return NumberFormatUtils.formatFloat2(item.open);
            case "5":
                return NumberFormatUtils.formatFloat2(item.high);
            case "6":
                return NumberFormatUtils.formatFloat2(item.low);
            case "7":
                return NumberFormatUtils.formatFloatWithUnit(item.vol);
            case "8":
                return NumberFormatUtils.formatFloatWithUnit(item.amount);
            case "9":
                return NumberFormatUtils.formatFloat2(item.qtRate);
            case "10":
                return NumberFormatUtils.formatFloat2(item.amplitude) + "%";
            case "11":
                return NumberFormatUtils.formatFloat2(item.toRate) + "%";
            case "12":
                return NumberFormatUtils.formatFloatWithUnit(item.avgVol);
            case "13":
                return NumberFormatUtils.formatFloatWithUnit(item.currency);
            case "14":
                return stock ? NumberFormatUtils.formatFloat2(item.peRate) : "-";
            case "15":
                return stock ? NumberFormatUtils.formatFloat2(item.inCome) : "-";
            case "16":
                return NumberFormatUtils.formatFloatWithUnit(item.stockVol);
            case "17":
                return stock ? NumberFormatUtils.formatFloatWithUnit(item.aStockVol) : "-";
            // Unknown field codes show "-", the same as stock-only fields on non-stocks.
            default:
                return "-";
        }
    }

    @Override
    public int getLayoutID(int viewType) {
        // Every view type uses this one layout.
        return R.layout.list_item_own_stock_land_info;
    }
}
