/*
 * Renders the scrollable data columns of a stock list, one row per `StockInfo`. Each entry in
 * `titles` is a numeric field code that picks which field a cell shows. `fillData` inflates one
 * cell per title the first time a holder is bound. On every bind it formats the chosen value,
 * styles the cell through `styleCell` and blanks fields that do not apply to the stock's market
 * type. Code "18" adds a `LineChart` to the row; `loadTrendChart` fills it later with minute
 * points fetched through `StockGrpcClient`, optionally appending them to points already cached on
 * the `StockInfo`.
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
import com.syvenex.jrwx.model.DayLineObject;
import com.syvenex.jrwx.model.StockInfo;
import com.syvenex.jrwx.view.market.LineChart;

import androidx.annotation.Nullable;

import theme.ChartColors;

import app.exception.ApiException;

import androidx.annotation.NonNull;

import app.api.StockGrpcClient;
import app.common.NumberFormatUtils;
import app.common.ScreenUtils;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

public class StockColumnAdapter extends BaseRecyclerViewAdapter<StockInfo> {
    /**
     * Field codes in display order; cell i of every row shows the field named by `titles.get(i)`.
     */
    public List<String> titles;


    public StockColumnAdapter(@NonNull List<StockInfo> dataList, List<String> fields) {
        super(dataList);
        titles = fields;

    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int pos, StockInfo item, int viewType) {

        TextView stockInfo;
        LinearLayout container;
        View view;
        Context context = holder.itemView.getContext();
        container = holder.findViewById(R.id.ll_own_stock_data);

        // Cells are inflated only on a holder's first bind and reused afterwards, so `titles` must
        // keep the same size for the adapter's lifetime or `getChildAt(i)` will not line up with
        // it.
        if (container.getChildCount() <= 0) {
            for (int i = 0; i < titles.size(); i++) {
                view = createColumnView(context);
                container.addView(view);
            }
        }

        // Cells are 100dp wide by 50dp tall, converted to pixels for the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.dipToPx(holder.itemView.getContext(), 100)),(ScreenUtils.dipToPx(context, 50)));
        for (int i = 0; i < titles.size(); i++) {

            String title = titles.get(i);
            view = container.getChildAt(i);

            stockInfo = view.findViewById(R.id.tv_stock_info);

            // The market type is used to replace values with "-": column 11 when it is 5, columns
            // 14 and 17 unless it is 0 or 6, and column 15 when it is 5 or 3.
            int marketType = StockUtils.getMarketType(item.code);
            switch (title){

                case "0":
                    // Column 0 shows the close price formatted by `StockUtils.formatChange`, in
                    // the neutral title color.
                    view = styleCell(context, view, item, StockUtils.formatChange(item.code, item.close), false,false);
                    view.setLayoutParams(params);
                    break;
                case "1":
                    // Column 1 is the percent change, colored by sign and "filled" so `styleCell`
                    // can give it a limit-up or limit-down background.
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.increase) + "%", true,true);
                    view.setLayoutParams(params);
                    break;
                case "2":
                    // Column 2 is colored by the sign of `increase` but gets no limit background.
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.increaseE), true,false);
                    view.setLayoutParams(params);
                    break;
                case "3":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.preClose), false,false);
                    view.setLayoutParams(params);
                    break;
                case "4":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.open), false,false);
                    view.setLayoutParams(params);
                    break;
                case "5":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.high), false,false);
                    view.setLayoutParams(params);
                    break;
                case "6":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.low), false,false);
                    view.setLayoutParams(params);
                    break;
                case "7":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.vol), false,false);
                    view.setLayoutParams(params);
                    break;
                case "8":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.amount), false,false);
                    view.setLayoutParams(params);
                    break;
                case "9":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.qtRate), false,false);
                    view.setLayoutParams(params);
                    break;
                case "10":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.amplitude)+ "%", false,false);
                    view.setLayoutParams(params);
                    break;
                case "11":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.toRate) + "%", false,false);
                    view.setLayoutParams(params);
                    // `stockInfo` is the same text view `styleCell` just wrote, so the "-" must be
                    // set after the `styleCell` call or it would be overwritten.
                    if(marketType == 5){
                        stockInfo.setText("-");
                    }
                    break;
                case "12":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.avgVol), false,false);
                    view.setLayoutParams(params);
                    break;
                case "13":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.currency), false,false);
                    view.setLayoutParams(params);
                    break;
                case "14":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.peRate), false,false);
                    view.setLayoutParams(params);
                    if((marketType != 0 &&  marketType != 6)){
                        stockInfo.setText("-");
                    }
                    break;
                case "15":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloat2(item.inCome), false,false);
                    view.setLayoutParams(params);
                    if(marketType == 5 || marketType == 3){
                        stockInfo.setText("-");
                    }
                    break;
                case "16":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.stockVol), false,false);
                    view.setLayoutParams(params);
                    break;
                case "17":
                    view = styleCell(context, view, item, NumberFormatUtils.formatFloatWithUnit(item.aStockVol), false,false);
                    view.setLayoutParams(params);
                    if(marketType != 0 && marketType != 6){
                        stockInfo.setText("-");
                    }
                    break;
                case "18":
                    // Column "18" reuses the row's LineChart. The first bind creates it, sized
                    // 100dp by 40dp, and appends it after the existing cells. Its data arrives
                    // asynchronously through loadTrendChart.
                    LineChart lineChart = null;
                    // The chart is looked up among all children; after the first bind it sits
                    // after every inflated cell, so a rebind finds and reuses it instead of adding
                    // another.
                    for (int c = 0; c < container.getChildCount(); c++) {
                        if (container.getChildAt(c) instanceof LineChart) {
                            lineChart = (LineChart) container.getChildAt(c);
                        }
                    }
                    if (lineChart == null) {
                        lineChart = new LineChart(context);
                        // The chart is 40dp tall against the cells' 50dp, and it is appended at
                        // the end of the row rather than in place of the cell at index i, which
                        // still receives the normal cell layout below.
                        lineChart.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dipToPx(context, 100), ScreenUtils.dipToPx(context, 40)));
                        container.addView(lineChart);
                    }
                    loadTrendChart(lineChart, item);
                    break;
                default:
                    break;
            }

            // A fresh params object is given to each cell; only the last column gets a 10px right
            // margin, e.g. with 5 titles only i == 4 is padded.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((ScreenUtils.dipToPx(holder.itemView.getContext(), 100)),(ScreenUtils.dipToPx(context, 50)));
            if(i == titles.size() -1){
                params1.setMargins(0, 0, 10, 0);
                view.setLayoutParams(params1);
            }else {
                params1.setMargins(0, 0, 0, 0);
                view.setLayoutParams(params1);
            }
        }

        // Rows alternate backgrounds by adapter position; a holder without a position (-1) gives
        // -1 % 2 == -1 and so takes `bg_item1`.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);

        }

    }

    /**
     * Inflating with a null root means the XML root's layout parameters are dropped; size and
     * margins come from the params set in `fillData`.
     */
    private View createColumnView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_stock_info, null);
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            parent.removeView(itemView);
        }
        return itemView;
    }

    /**
     * Writes `text` into the cell's `tv_stock_info`, then colors it by the sign of `increase` when
     * `withColor` is set, or with the day or night title color otherwise. When `filled` is set, it
     * also decides between a limit background and a plain right-aligned cell. The same view is
     * returned.
     */
    private View styleCell(Context context, View cellView, StockInfo stockInfo, String text, boolean withColor, boolean filled) {

        TextView textView = cellView.findViewById(R.id.tv_stock_info);
        textView.setText(text);

        if (withColor) {
            StockUtils.setColorByValue(stockInfo.increase, textView);
        } else {
            if (StockUtils.isNightMode()) {
                textView.setTextColor(context.getResources().getColor(R.color.stock_title_name_night));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.stock_title_name));
            }
        }

        if (filled) {
            // highlight the cell when the price sits at its upper or lower limit
            if (stockInfo.increase > 0) {
                // A limit of exactly 0 is not treated as a limit. For example, with increase 9.98,
                // `upperLimit` 11.00 and close 11.00, the cell gets the red rounded background,
                // white text and 10px padding on both sides.
                if (((stockInfo.upperLimit > 0 || stockInfo.upperLimit < 0) && stockInfo.close >= stockInfo.upperLimit)) {
                    textView.setPadding(10, 5, 10, 5);
                    textView.setBackgroundResource(R.drawable.bg_red_radius);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textView.setPadding(10, 5, 0, 5);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    StockUtils.setColorByValue(stockInfo.increase, textView);
                    textView.setGravity(Gravity.RIGHT);
                }
            } else {
                // Zero and negative changes are checked against the lower limit; for example,
                // close 9.00 with `lowerLimit` 9.00 gives the green rounded background with white
                // text.
                if (((stockInfo.lowerLimit > 0 || stockInfo.lowerLimit < 0) && stockInfo.close <= stockInfo.lowerLimit)) {
                 textView.setPadding(10, 5, 10, 5);
                 textView.setBackgroundResource(R.drawable.bg_green_radius);
                 textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textView.setGravity(Gravity.RIGHT);
                    textView.setPadding(10, 5, 0, 5);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    StockUtils.setColorByValue(stockInfo.increase, textView);
                }
            }
        } else {
            // Unfilled cells only get right alignment and padding; their background is left as the
            // inflated layout set it.
            textView.setGravity(Gravity.RIGHT);
            textView.setPadding(10, 5, 0, 5);
        }

        return cellView;
    }

    @Override
    public int getLayoutID(int viewType) {
        // Every row inflates the same layout, which must contain `ll_own_stock_data` for the
        // cells.
        return R.layout.list_item_own_stock_land_info;
    }


    /**
     * Chooses between a full reload and an incremental one. If `stock.dayLineObject` holds between
     * 1 and `MINUTE_POINT_COUNT` points, the timestamp of the last point is read from element 0
     * for index codes and element 6 otherwise, and only newer points are requested. Any other
     * cache state sets `refresh` and fetches from scratch.
     */
    private void loadTrendChart(LineChart chart, StockInfo stock) {
        String code = stock.code;
        boolean resetTrend = false;
        long lastTime = 0;
        List<List<Long>> cache = stock.dayLineObject;
        if (cache != null && !cache.isEmpty() && cache.size() <= ChartColors.MINUTE_POINT_COUNT) {
            lastTime = StockUtils.isIndexCode(code) ? cache.get(cache.size() - 1).get(0) : cache.get(cache.size() - 1).get(6);
        } else {
            resetTrend = true;
        }
        // The decided values are copied into final locals so the anonymous `ApiTask` can capture
        // them.
        final boolean refresh = resetTrend;
        final long finalLastTime = lastTime;

        new ApiTask<DayLineObject>() {
            @Override
            public @Nullable
            DayLineObject doInBackground() throws ApiException {
                // The result carries `refresh`, so `onResult` knows whether to merge with the
                // cached points or replace them.
                DayLineObject obj = new DayLineObject();
                obj.refresh = refresh;
                // trend
                if (StockUtils.isIndexCode(code)){
                    // Requests "time" kline data after `finalLastTime` with a count of 240;
                    // `obj.data` stays unset when the client returns null, and `onResult` then
                    // does nothing.
                    ArrayList<List<Long>> trendList = StockGrpcClient.INSTANCE.getKline(code, "time", finalLastTime, 240, refresh, true);
                    if(trendList != null){
                        obj.data = trendList;
                    }
                }else{
                    ArrayList<List<Long>> trendList = StockGrpcClient.INSTANCE.getKline(code, "time", finalLastTime, 240, refresh, true);
                    if(trendList != null){
                        obj.data = trendList;
                    }
                }
                return obj;
            }

            @Override
            public void onResult(@Nullable DayLineObject obj) {
                // `obj` is dereferenced without a check; `doInBackground` as shown always returns
                // a non-null object.
                if (obj.data != null) {
                    int type = StockUtils.getMarketType(code);
                    List<List<Long>> sorted = new ArrayList<>();
                    // On an incremental load, the cached points come first and the new ones are
                    // appended, keeping time order.
                    if (!obj.refresh) {
                        List<List<Long>> oldList = stock.dayLineObject;
                        if (oldList != null) {
                            sorted.addAll(oldList);
                        }
                    }
                    sorted.addAll(obj.data);
                    List<Float> contents = new ArrayList<>();
                    if (sorted.size() > 0) {
                        if (type == 1 && StockUtils.isIndexCode(code)) {
                            // Element 3 of each point is divided by 1000 to get the plotted value,
                            // e.g. 12345 becomes 12.345.
                            contents.add((float) sorted.get(0).get(3) / 1000);
                            for (int i = 1, pos = sorted.size(); i < pos; i++) {
                                contents.add((float) sorted.get(i).get(3) / 1000);
                            }
                        }else{
                            contents.add((float) sorted.get(0).get(3) / 1000);
                            for (int i = 1, pos = sorted.size(); i < pos; i++) {
                                contents.add((float) sorted.get(i).get(3) / 1000);
                            }
                        }
                    }
                    // Nothing is drawn when no points were gathered, so the chart keeps its
                    // previous state.
                    if (contents.isEmpty()) {
                        return;
                    }
                    // The x-axis is sized for a full session of `MINUTE_POINT_COUNT` points
                    // whatever the number received.
                    chart.setCount(ChartColors.MINUTE_POINT_COUNT);
                    float beforeValue = contents.get(0);
                    float nowValue = contents.get(contents.size() - 1);
                    // The line is red when the latest value is at or above the first one and green
                    // otherwise, e.g. first 10.0 and last 9.8 gives green.
                    int color = nowValue >= beforeValue ? Color.parseColor("#c82a1d") : Color.parseColor("#3c874b");
                    chart.setLineColor(color);
                    chart.setMidValue(beforeValue);
                    // The first value only serves as the midline baseline and is removed before
                    // the remaining points are plotted against `preClose`.
                    contents.remove(0);
                    chart.setValueList(contents, stock.preClose);
                }
            }
        }.run();
    }

}
