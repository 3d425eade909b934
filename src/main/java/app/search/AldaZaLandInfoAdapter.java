/*
 * Binds the scrollable data part of a stock row, a horizontal LinearLayout holding one inflated
 * column per entry of stockFields. convert creates the columns once per row view. For each field
 * code it then picks a value from the bean, formats it and passes it to bindStockInfo, which sets
 * the text, the text color and, for the change-percent column, a limit badge. Depending on the
 * market type from StockUtils, some columns are then overwritten with a dash, and column sizes and
 * the row's striped background are set last.
 */
package app.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IncreaseTopList;

import org.jetbrains.annotations.NotNull;

import app.common.NumberUtils;
import app.common.ScreenUtils;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import java.util.List;

public class AldaZaLandInfoAdapter extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {

    /**
     * Ordered field codes, one column per entry. Its size fixes how many columns a row creates, so
     * it must not change size after rows have been bound.
     */
    public List<String> stockFields;

    public AldaZaLandInfoAdapter(@NotNull List<IncreaseTopList.DataBean> itemList, List<String> stockFields) {
        super(itemList);
        this.stockFields = stockFields;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, int position, IncreaseTopList.DataBean itemBean, int viewId) {
        Context context = holder.itemView.getContext();
        LinearLayout layout = holder.findViewById(R.id.ll_own_stock_data);
        // Columns are created only when the row has none. A recycled row keeps its children, and
        // getChildAt below returns null for any index past them.
        if (layout.getChildCount() <= 0) {
            for (int i = 0 ; i < stockFields.size(); i++) {
                layout.addView(createStockInfoView(context));
            }
        }

        // This 100x50 dp size is given to every bindStockInfo result, but lp2 below then replaces
        // it on the same view in each pass.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dipToPx(holder.itemView.getContext(), 100.0F),
                ScreenUtils.dipToPx(context, 50.0F)
        );

        // Each field code selects which value of the stock is shown in its column
        for (int i = 0; i < stockFields.size(); i++) {
            String field = stockFields.get(i);
            View stockInfoView = layout.getChildAt(i);
            TextView stockText = stockInfoView.findViewById(R.id.tv_stock_info);
            // For fields 16, 11, 14 and 15, the market type of the code decides whether the value
            // is replaced by a dash. That overwrite must come after bindStockInfo, because that
            // call sets the text.
            int type = StockUtils.getMarketType(itemBean.code);
            // A code with no case leaves the column's text untouched, so a recycled row keeps
            // showing whatever it held before.
            switch (field) {
                case "16":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.stockVol), false, false).setLayoutParams(layoutParams);

                    // Field 16 keeps its value only for market types 0 and 6.
                    if (type != 0 && type != 6) {

                        stockText.setText("-");
                    }
                    break;
                case "17":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.aStockVol), false, false).setLayoutParams(layoutParams);
                    break;
                case "2":
                    // Only fields 2 and 1 color the text by the sign of increase; the other fields
                    // use the theme's title color.
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.increaseE), true, false).setLayoutParams(layoutParams);
                    break;
                case "1":
                    // Field 1 is the only one that passes bgIgnore, so it is the only column that
                    // can show a limit badge.
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.increase) + "%", true, true).setLayoutParams(layoutParams);
                    break;
                case "0":
                    bindStockInfo(context, stockInfoView, itemBean, StockUtils.formatChange(itemBean.code, itemBean.close), false, false).setLayoutParams(layoutParams);
                    break;
                case "3":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.preClose), false, false).setLayoutParams(layoutParams);
                    break;
                case "4":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.open), false, false).setLayoutParams(layoutParams);
                    break;
                case "5":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.high), false, false).setLayoutParams(layoutParams);
                    break;
                case "6":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.low), false, false).setLayoutParams(layoutParams);
                    break;
                case "7":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.vol), false, false).setLayoutParams(layoutParams);
                    break;
                case "8":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.amount), false, false).setLayoutParams(layoutParams);
                    break;
                case "9":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.qtRate), false, false).setLayoutParams(layoutParams);
                    break;
                case "10":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.amplitude) + "%", false, false).setLayoutParams(layoutParams);

                    break;
                case "11":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.toRate) + "%", false, false).setLayoutParams(layoutParams);
                    // Field 11 is dashed only for market type 5.
                    if (type == 5) {
                        stockText.setText("-");
                    }
                    break;
                case "12":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.avgVol), false, false).setLayoutParams(layoutParams);
                    break;
                case "13":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatWithUnit(itemBean.currency), false, false).setLayoutParams(layoutParams);

                    break;
                case "14":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.peRate), false, false).setLayoutParams(layoutParams);
                    // Field 14 uses the same type rule as field 16: a value only for types 0 and
                    // 6.
                    if (type != 0 && type != 6) {
                        stockText.setText("-");
                    }
                    break;
                case "15":
                    bindStockInfo(context, stockInfoView, itemBean, NumberUtils.formatSigned(itemBean.inCome), false, false).setLayoutParams(layoutParams);
                    // Field 15 is dashed for types 5 and 3.
                    if (type == 5 || type == 3) {
                        stockText.setText("-");
                    }
                    break;
            }

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    ScreenUtils.dipToPx(holder.itemView.getContext(), 100.0F),
                    ScreenUtils.dipToPx(context, 50.0F)
            );
            // Only the last column gets a 10 px right margin (setMargins takes pixels, not dp).
            // Every other column has its margins cleared, which matters when rows are recycled.
            if (i == stockFields.size() - 1) {
                lp2.setMargins(0, 0, 10, 0);
                stockInfoView.setLayoutParams(lp2);
            } else {
                lp2.setMargins(0, 0, 0, 0);
                stockInfoView.setLayoutParams(lp2);

            }
        }
        // Striping uses adapter position parity and the same two drawables as the name adapter, so
        // name and data rows at one position get the same background.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);
        }
    }

    @Override
    public int getLayoutID(int viewId) {
        return R.layout.list_item_own_stock_land_info;
    }


    private View createStockInfoView(Context context) {
        // Inflating with a null root leaves the XML root's layout_ attributes unapplied, so each
        // column's size comes from the params set in convert.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_info, null);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            parent.removeView(view);
        }
        return view;
    }

    // Fills one column; a price at its upper or lower limit gets a red or green badge
    private View bindStockInfo(Context context, View stockInfoView, IncreaseTopList.DataBean bean, String text, boolean bgColorByValue, boolean bgIgnore) {
        TextView stockText = stockInfoView.findViewById(R.id.tv_stock_info);
        stockText.setText(text);
        // With bgColorByValue, the color follows the sign of increase only when close is positive.
        // A zero or negative close is colored as if unchanged.
        if (bgColorByValue) {
            if (bean.close > 0) {
                StockUtils.setColorByValue(bean.increase, stockText);
            } else {
                StockUtils.setColorByValue(0f, stockText);
            }
        } else {
            if (StockUtils.isNightMode()) {
                stockText.setTextColor(context.getResources().getColor(R.color.stock_title_name_night));
            } else
                stockText.setTextColor(context.getResources().getColor(R.color.stock_title_name));
        }
        // Example of the badge case: close 11.00, upperLimit 11.00 and increase above 0 give close
        // >= upperLimit, so the text gets the red rounded background, white text and 10 px side
        // padding. A zero limit draws no badge.
        if (bgIgnore) {
            if (bean.close > 0) {
                if (bean.increase > 0) {
                    if ((bean.upperLimit > 0 || bean.upperLimit < 0) &&
                            bean.close >= bean.upperLimit) {
                        stockText.setPadding(10, 5, 10, 5);
                        stockText.setBackgroundResource(R.drawable.bg_red_radius);
                        stockText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        // Non-badge branches clear the background and side padding, which removes
                        // a badge left on a recycled view by an earlier bind.
                        stockText.setPadding(0, 5, 0, 5);
                        stockText.setBackgroundColor(Color.TRANSPARENT);
                        StockUtils.setColorByValue(bean.increase, stockText);
                        stockText.setGravity(Gravity.RIGHT);
                    }

                } else if (bean.increase < 0) {
                    // Mirror of the upper case: a nonzero lowerLimit with close at or below it
                    // gets the green badge.
                    if ((bean.lowerLimit > 0 || bean.lowerLimit < 0)
                            && bean.close <= bean.lowerLimit) {
                        stockText.setPadding(10, 5, 10, 5);
                        stockText.setBackgroundResource(R.drawable.bg_green_radius);
                        stockText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        stockText.setPadding(0, 5, 0, 5);
                        stockText.setBackgroundColor(Color.TRANSPARENT);
                        StockUtils.setColorByValue(bean.increase, stockText);
                        stockText.setGravity(Gravity.RIGHT);
                    }

                } else {
                    stockText.setPadding(0, 5, 0, 5);
                    stockText.setBackgroundColor(Color.TRANSPARENT);
                    StockUtils.setColorByValue(0f, stockText);
                    stockText.setGravity(Gravity.RIGHT);
                }
            } else {
                stockText.setPadding(0, 5, 0, 5);
                stockText.setBackgroundColor(Color.TRANSPARENT);
                StockUtils.setColorByValue(0f, stockText);
                stockText.setGravity(Gravity.RIGHT);
            }
        } else {
            // Without bgIgnore only the padding is set; the background is left as it is.
            stockText.setPadding(0, 5, 0, 5);
        }
        return stockInfoView;
    }


}
