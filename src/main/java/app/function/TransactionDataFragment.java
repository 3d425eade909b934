/*
 * Shows trading data for one stock, identified by the "code" fragment argument, in four lists plus
 * a block of summary texts. initView binds the views, setupViews wraps the shared field lists in
 * adapters, and initData starts three ApiTask requests whose onResult callbacks refill those same
 * lists, notify the adapters and switch each list against its empty placeholder. The seat data
 * arrives as a map keyed by date. Its keys feed a date picker that opens by tapping the time text,
 * and choosing a date reloads the buy and sell sections and the summary from dataByDate. The
 * result callbacks call the adapters, so setupViews must have created them before any result
 * arrives.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.StockApi;
import app.common.NumberFormatUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.BriefStockholdersTradeExecutivesList;
import com.syvenex.jrwx.model.BriefingTradeList;
import com.syvenex.jrwx.model.BriefingWinnersList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each adapter below is an inner class, so it can read and change this fragment's lists, views and
 * flags directly.
 */
public class TransactionDataFragment extends BaseFragment {
    /**
     * Lists and adapters are paired one to one, and each adapter is built over the matching list
     * field below rather than over a copy.
     */
    public RecyclerView buyList, sellList, stockholderList, tradeList, dateList;
    public TextView timeText, closeText, changeText, scopeText, valText, reasonText, buyTotalText, sellTotalText, totalText;
    public BuyDepartmentAdapter buyAdapter;
    public SellDepartmentAdapter sellAdapter;
    public StockholderAdapter stockholderAdapter;
    public DateAdapter dateAdapter;
    public TradeAdapter tradeAdapter;

    /**
     * 股东高管交易列表
     */
    public List<BriefStockholdersTradeExecutivesList.DataBean> stockholders = new ArrayList<>();

    /**
     * 交易列表
     */
    public List<BriefingTradeList.DataBean> trades = new ArrayList<>();

    /**
     * 席位买
     */
    public List<BriefingWinnersList.BuyDepartmentsBean> buyDepartments = new ArrayList<>();

    /**
     * 席位卖
     */
    public List<BriefingWinnersList.SellDepartmentsBean> sellDepartments = new ArrayList<>();
    /**
     * Keys of the seat-data map, kept sorted newest first; this list backs DateAdapter, so its
     * order is the order shown in the picker.
     */
    public List<String> dates = new ArrayList<>();
    /**
     * Seat data for each date, looked up when a date row is tapped; it is filled with putAll, so
     * entries from a later result are merged in, not swapped in.
     */
    public Map<String, BriefingWinnersList.DataBean> dataByDate = new HashMap<>();
    /**
     * Placeholder views shown in place of each list while that list has nothing to display.
     */
    public View emptyBuyView, emptySellView, emptyStockholderView, emptyTradeView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_data;
    }

    @Override
    public void initData() {
        // One stock code is captured here and shared by all three requests below.
        final String code = getArguments().getString("code");
        // All four sections start in the empty state, so each list stays hidden until its own
        // result proves it has rows.
        emptyBuyView.setVisibility(View.VISIBLE);
        buyList.setVisibility(View.GONE);
        emptySellView.setVisibility(View.VISIBLE);
        sellList.setVisibility(View.GONE);
        emptyStockholderView.setVisibility(View.VISIBLE);
        stockholderList.setVisibility(View.GONE);
        emptyTradeView.setVisibility(View.VISIBLE);
        tradeList.setVisibility(View.GONE);
        // First request: seat data for every available date, keyed by date string.
        new ApiTask<Map<String, BriefingWinnersList.DataBean>>() {
            @Override
            public Map<String, BriefingWinnersList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchWinnersMap(code);
            }

            @Override
            public void onResult(Map<String, BriefingWinnersList.DataBean> result) {
                // A null or empty map only resets the buy and sell sections; the summary texts
                // keep whatever they showed before.
                if (result != null && result.size() > 0) {

                    dates.clear();
                    dataByDate.putAll(result);
                    for (String key : result.keySet()) {
                        dates.add(key);
                        // The date adapter shares the dates list, so this notify refreshes the
                        // picker with the keys added so far.
                        dateAdapter.notifyDataSetChanged();
                    }
                    // 日期倒序排列
                    Collections.sort(dates, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            Date date1 = null;
                            Date date2 = null;
                            try {
                                // Both keys are parsed with the yyyy-MM-dd pattern from
                                // dateFormat.
                                date1 = dateFormat.parse(o1);
                                date2 = dateFormat.parse(o2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // A key that fails to parse compares as equal, so it keeps no
                                // fixed place in the order.
                                return 0;
                            }
                            if (date1 != null && date2 != null) {
                                // A positive result when o1 is earlier pushes earlier dates back,
                                // so the latest date ends up at index 0.
                                return date1.before(date2) ? 1 : -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // After the sort, index 0 is the newest date, so its seat data fills the
                    // sections on first load; the map is non-empty here, so index 0 exists.
                    BriefingWinnersList.DataBean data = result.get(dates.get(0));
                    for (BriefingWinnersList.BuyDepartmentsBean buyDepartmentsBean : data.buy_departments) {
                        buyDepartments.add(buyDepartmentsBean);
                        buyAdapter.notifyDataSetChanged();
                    }
                    // Show the list only if the chosen date has at least one buying seat.
                    if (buyDepartments.size() <= 0) {
                        emptyBuyView.setVisibility(View.VISIBLE);
                        buyList.setVisibility(View.GONE);
                    } else {
                        emptyBuyView.setVisibility(View.GONE);
                        buyList.setVisibility(View.VISIBLE);
                        buyAdapter.notifyDataSetChanged();
                    }
                    for (BriefingWinnersList.SellDepartmentsBean sellDepartmentsBean : data.sell_departments) {
                        sellDepartments.add(sellDepartmentsBean);
                        sellAdapter.notifyDataSetChanged();
                    }
                    if (sellDepartments.size() <= 0) {
                        emptySellView.setVisibility(View.VISIBLE);
                        sellList.setVisibility(View.GONE);
                    } else {
                        emptySellView.setVisibility(View.GONE);
                        sellList.setVisibility(View.VISIBLE);
                        sellAdapter.notifyDataSetChanged();
                    }
                    // Summary texts for the chosen date; the same block runs again when another
                    // date is tapped.
                    timeText.setText(data.date);
                    closeText.setText(data.close);
                    changeText.setText(data.change);
                    scopeText.setText(data.scope);
                    valText.setText(NumberFormatUtils.formatStringWithUnit(data.val));
                    reasonText.setText(data.reason);
                    // Totals are divided by 10000.0 to show them in units of ten thousand, for
                    // example a buy_total of 1250000 gives 125.0 before formatting.
                    buyTotalText.setText("" + NumberFormatUtils.formatDecimal(data.buy_total / 10000.0));
                    sellTotalText.setText("" + NumberFormatUtils.formatDecimal(data.sell_total / 10000.0));
                    totalText.setText(NumberFormatUtils.formatDoubleString(data.total));
                } else {
                    emptyBuyView.setVisibility(View.VISIBLE);
                    buyList.setVisibility(View.GONE);
                    emptySellView.setVisibility(View.VISIBLE);
                    sellList.setVisibility(View.GONE);
                }

            }
        }.run();

        // Second request: shareholder and executive trades for the same stock.
        new ApiTask<List<BriefStockholdersTradeExecutivesList.DataBean>>() {
            @Override
            public List<BriefStockholdersTradeExecutivesList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchPurchasingList(code);
            }

            @Override
            public void onResult(List<BriefStockholdersTradeExecutivesList.DataBean> result) {
                if (result != null) {
                    // Clearing before addAll makes this result replace any earlier one instead of
                    // adding to it.
                    stockholders.clear();
                    stockholders.addAll(result);
                    if (stockholders.size() <= 0) {
                        emptyStockholderView.setVisibility(View.VISIBLE);
                        stockholderList.setVisibility(View.GONE);
                    } else {
                        emptyStockholderView.setVisibility(View.GONE);
                        stockholderList.setVisibility(View.VISIBLE);
                        stockholderAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyStockholderView.setVisibility(View.VISIBLE);
                    stockholderList.setVisibility(View.GONE);
                }
            }
        }.run();

        // Third request: the trade list, handled the same way as the shareholder list.
        new ApiTask<List<BriefingTradeList.DataBean>>() {
            @Override
            public List<BriefingTradeList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchTradeList(code);
            }

            @Override
            public void onResult(List<BriefingTradeList.DataBean> result) {
                if (result != null) {

                    // Replace the contents in place, because tradeAdapter holds this same list
                    // object.
                    trades.clear();
                    trades.addAll(result);
                    if (trades.size() <= 0) {
                        emptyTradeView.setVisibility(View.VISIBLE);
                        tradeList.setVisibility(View.GONE);
                    } else {
                        emptyTradeView.setVisibility(View.GONE);
                        tradeList.setVisibility(View.VISIBLE);
                        tradeAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyTradeView.setVisibility(View.VISIBLE);
                    tradeList.setVisibility(View.GONE);
                }
            }
        }.run();
    }

    /**
     * True means the next tap on the time text will open the date picker; false means it will
     * close it.
     */
    public boolean dateListVisible = true;
    /**
     * Pattern used to compare date keys when sorting; keys in any other format fall into the
     * parse-failure branch of the comparator.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void setupViews() {
        // The date adapter is created here, but it is attached to dateList only when the picker is
        // first opened.
        dateAdapter = new DateAdapter(dates);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each opening installs a fresh layout manager and sets the adapter again before
                // showing the list.
                if (dateListVisible) {
                    dateList.setVisibility(View.VISIBLE);
                    // The overridden layout manager turns off the list's own vertical scrolling;
                    // the same setup is repeated for the four data lists below.
                    dateList.setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    dateList.setAdapter(dateAdapter);
                } else {
                    dateList.setVisibility(View.GONE);
                }
                // Flip the flag after every tap, so taps alternate between opening and closing the
                // picker.
                dateListVisible = !dateListVisible;
            }
        });

        buyList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Adapters wrap the field lists directly, so later changes take effect by editing those
        // lists and calling notifyDataSetChanged.
        buyAdapter = new BuyDepartmentAdapter(buyDepartments);
        buyList.setAdapter(buyAdapter);
        sellList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        sellAdapter = new SellDepartmentAdapter(sellDepartments);
        sellList.setAdapter(sellAdapter);
        stockholderList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        stockholderAdapter = new StockholderAdapter(stockholders);
        stockholderList.setAdapter(stockholderAdapter);
        tradeList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tradeAdapter = new TradeAdapter(trades);
        tradeList.setAdapter(tradeAdapter);
    }

    @Override
    public void initView(@NonNull View rootView, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // Layout ids map in order: rv0 to rv3 are the buy, sell, shareholder and trade lists, tv0
        // to tv7 are the summary fields, and include0 to include3 are the matching empty
        // placeholders.
        buyList = rootView.findViewById(R.id.rv0);
        sellList = rootView.findViewById(R.id.rv1);
        stockholderList = rootView.findViewById(R.id.rv2);
        tradeList = rootView.findViewById(R.id.rv3);
        dateList = rootView.findViewById(R.id.rv_date);
        timeText = rootView.findViewById(R.id.tv_time);
        closeText = rootView.findViewById(R.id.tv0);
        changeText = rootView.findViewById(R.id.tv1);
        scopeText = rootView.findViewById(R.id.tv2);
        valText = rootView.findViewById(R.id.tv3);
        reasonText = rootView.findViewById(R.id.tv4);
        buyTotalText = rootView.findViewById(R.id.tv5);
        sellTotalText = rootView.findViewById(R.id.tv6);
        totalText = rootView.findViewById(R.id.tv7);
        totalText = rootView.findViewById(R.id.tv7);
        emptyBuyView = rootView.findViewById(R.id.include0);
        emptySellView = rootView.findViewById(R.id.include1);
        emptyStockholderView = rootView.findViewById(R.id.include2);
        emptyTradeView = rootView.findViewById(R.id.include3);
    }


    /**
     * Rows for buying seats: a single view type, showing the seat name and its amount.
     */
    public class BuyDepartmentAdapter extends BaseRecyclerViewAdapter<BriefingWinnersList.BuyDepartmentsBean> {

        public BuyDepartmentAdapter(List<BriefingWinnersList.BuyDepartmentsBean> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.buydepartment_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefingWinnersList.BuyDepartmentsBean itemData, int viewType) {
            holder.setText2(R.id.tv0, itemData.name);
            // The account string is parsed as a float and divided by 10000, so "250000" shows as
            // the formatted value of 25; a non-numeric account makes parseFloat throw
            // NumberFormatException while the row is being bound.
            holder.setText2(R.id.tv1, NumberFormatUtils.formatFloat2(Float.parseFloat(itemData.account) / 10000));
        }
    }

    /**
     * Rows for selling seats reuse the buy row layout and the same amount scaling, differing only
     * in text color.
     */
    public class SellDepartmentAdapter extends BaseRecyclerViewAdapter<BriefingWinnersList.SellDepartmentsBean> {

        public SellDepartmentAdapter(List<BriefingWinnersList.SellDepartmentsBean> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.buydepartment_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefingWinnersList.SellDepartmentsBean itemData, int viewType) {
            holder.setText2(R.id.tv0, itemData.name);
            TextView tv1 = (TextView) holder.findViewById(R.id.tv1);

            // The amount view is colored green on every bind, before its text is set.
            tv1.setTextColor(Color.parseColor("#008c00"));
            holder.setText2(R.id.tv1, NumberFormatUtils.formatFloat2(Float.parseFloat(itemData.account) / 10000));
        }
    }


    /**
     * Rows for shareholder and executive trades: name, change type, price and date.
     */
    public class StockholderAdapter extends BaseRecyclerViewAdapter<BriefStockholdersTradeExecutivesList.DataBean> {

        public StockholderAdapter(List<BriefStockholdersTradeExecutivesList.DataBean> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.transaction_data_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefStockholdersTradeExecutivesList.DataBean itemData, int viewType) {
            holder.setText2(R.id.tv0, itemData.name);
            TextView textView = (TextView) holder.findViewById(R.id.tv1);
            // Color follows the change type: green for 减持 (reduced holding), red for 增持 (increased
            // holding), blue for 新进 (new holder); any other value leaves the current text color as
            // it is.
            switch (itemData.change) {
                case "减持":
                    textView.setTextColor(Color.parseColor("#00b22d"));
                    break;
                case "增持":
                    textView.setTextColor(Color.parseColor("#d90000"));
                    break;
                case "新进":
                    textView.setTextColor(Color.parseColor("#006dd9"));
                    break;
            }
            holder.setText2(R.id.tv1, itemData.change);
            holder.setText2(R.id.tv2, itemData.price);
            holder.setText2(R.id.tv3, itemData.date);
        }
    }


    /**
     * Rows for trades reuse the shareholder row layout and show price, value, the beyond_price
     * field and date as plain text, with no color change.
     */
    public class TradeAdapter extends BaseRecyclerViewAdapter<BriefingTradeList.DataBean> {

        public TradeAdapter(List<BriefingTradeList.DataBean> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.transaction_data_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefingTradeList.DataBean itemData, int viewType) {
            holder.setText2(R.id.tv0, itemData.price);
            holder.setText2(R.id.tv1, itemData.val);
            holder.setText2(R.id.tv2, itemData.beyond_price);
            holder.setText2(R.id.tv3, itemData.date);
        }
    }

    /**
     * Rows of the date picker; tapping a row switches the seat sections and the summary to that
     * date.
     */
    public class DateAdapter extends BaseRecyclerViewAdapter<String> {

        public DateAdapter(List<String> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.date_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String itemData, int viewType) {
            holder.setText2(R.id.tv, itemData);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped string comes from dates, and those keys were added to dataByDate
                    // from the same result, so the lookup finds the entry loaded for that date.
                    BriefingWinnersList.DataBean data = dataByDate.get(itemData);
                    // Both seat lists are cleared first, so the tapped date's seats replace the
                    // ones shown before.
                    buyDepartments.clear();
                    sellDepartments.clear();
                    for (BriefingWinnersList.BuyDepartmentsBean buyDepartmentsBean : data.buy_departments) {
                        buyDepartments.add(buyDepartmentsBean);
                        buyAdapter.notifyDataSetChanged();
                    }
                    if (buyDepartments.size() <= 0) {
                        emptyBuyView.setVisibility(View.VISIBLE);
                        buyList.setVisibility(View.GONE);
                    } else {
                        emptyBuyView.setVisibility(View.GONE);
                        buyList.setVisibility(View.VISIBLE);
                        buyAdapter.notifyDataSetChanged();
                    }
                    for (BriefingWinnersList.SellDepartmentsBean sellDepartmentsBean : data.sell_departments) {
                        sellDepartments.add(sellDepartmentsBean);
                        sellAdapter.notifyDataSetChanged();
                    }
                    if (sellDepartments.size() <= 0) {
                        emptySellView.setVisibility(View.VISIBLE);
                        sellList.setVisibility(View.GONE);
                    } else {
                        emptySellView.setVisibility(View.GONE);
                        sellList.setVisibility(View.VISIBLE);
                        sellAdapter.notifyDataSetChanged();
                    }
                    // Refreshes the summary texts exactly as the first load does, including the
                    // division by 10000.0 for the buy and sell totals.
                    timeText.setText(data.date);
                    closeText.setText(data.close);
                    changeText.setText(data.change);
                    scopeText.setText(data.scope);
                    valText.setText(NumberFormatUtils.formatStringWithUnit(data.val));
                    reasonText.setText(data.reason);
                    buyTotalText.setText("" + NumberFormatUtils.formatDecimal(data.buy_total / 10000.0));
                    sellTotalText.setText("" + NumberFormatUtils.formatDecimal(data.sell_total / 10000.0));
                    totalText.setText(NumberFormatUtils.formatDoubleString(data.total));

                    // Closing the picker here also resets the flag to true, so the next tap on the
                    // time text opens it again rather than trying to close it.
                    dateList.setVisibility(View.GONE);
                    dateListVisible = true;

                }
            });
        }
    }

}
