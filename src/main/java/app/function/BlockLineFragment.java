/*
 * Shows one block's quote page: a header with the block's live quote fields, a K-line chart and an
 * optional second minute chart, above a list of the block's stocks with their change percent and
 * limit-up count. initView builds the header, initData reads the name, code and groupId arguments
 * and attaches the adapter, initListener wires the gestures, the title switching and both sort
 * buttons, and loadData creates quoteTask and blockListTask. While the page is visible,
 * refreshTask sits in the shared BaseLazyFragment.sHelper and reloads the chart and both tasks,
 * and setPause takes it out again. updateQuote fills the header unless a chart touch has set
 * suppressUpdates.
 */
package app.function;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.api.StockGrpcClient;
import app.cache.StockCache;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.OHLCEntity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.BlockStocksObject;
import com.syvenex.jrwx.model.EventVpEnable;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.StockLineView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import stock.Stock;

/**
 * @Description: 版块内个股行情
 */

public class BlockLineFragment extends KLineFragment {

    /**
     * Set in initData by casting getActivity(). Load progress is reported to it through
     * loadComplet: 0 before and on reload, 1 when a quote arrives and -1 when the quote is null.
     */
    public KLineActivity klineActivity;

    public String stockName;
    /**
     * Block code read from the arguments. Every request, the lazy key and the title events use it,
     * and the visibility callbacks do nothing while it is still null.
     */
    public String stockCode;
    /**
     * Passed to stockLineView together with name and code. The second chart gets -1 instead.
     */
    public long groupId;

    @Override
    public String getCode() {
        return stockCode;
    }

    @Override
    public String getName() {
        return stockName;
    }

    public MyRecyclerView recyclerView;//包含了header和根视图recycleView
    //版报个股RecycleView
    public BlockLineAdapter blockAdapter;
    /**
     * The one list instance the adapter shows. blockListTask.onResult clears and refills it, and
     * the sort buttons sort it in place, so a notifyDataSetChanged call is enough to redraw.
     */
    public List<BlockStocksObject.DataBean> blockStocks = new ArrayList<BlockStocksObject.DataBean>();
    /**
     * Created in loadData, so refreshAll and refreshTask need loadData to have run first.
     */
    public ApiTask quoteTask;

    public StockLineView stockLineView;
    public StockLineView minuteLineView;
    public AutofitTextView highView;
    public AutofitTextView upperCountView;

    public AutofitTextView lowerCountView;
    public AutofitTextView preCloseSubView;
    public AutofitTextView lowSubView;
    public AutofitTextView priceView;
    public TextView changePercentView;
    public AutofitTextView changeView;
    public AutofitTextView lowView;
    public AutofitTextView volumeView;
    public AutofitTextView amountView;
    public AutofitTextView preCloseView;
    public AutofitTextView openView;
    public View titleTouchArea;
    public View totalLayout;
    public View expandIcon;
    public View incrateSortButton,countSortButton;
    public ImageView incrateArrow,countArrow;
    /**
     * incrateAscending starts true and both sort buttons flip it after sorting. It also picks the
     * direction of the count sort and of the re-sort in onResult. countAscending only records the
     * direction the count sort used, so the adapter can draw the matching arrow.
     */
    public boolean incrateAscending = true, countAscending;
    public View chartPanel;
    public TextView lineNameView;
    public TextView linePriceView;
    public View lineContainer;
    public View titleRowRight;


    /**
     * Code shown in the second chart panel. setSearchResult sets it before lineQuoteTask reads it
     * on the background thread.
     */
    public String lineCode;
    public ApiTask lineQuoteTask;
    /**
     * Running sum of the dy values from the list's scroll listener, compared against the title row
     * height.
     */
    public int scrollOffset;

    /**
     * Last non-null quote kept by updateQuote. Minute-touch info reads its open, high, low and
     * preClose, and onIntent redraws from it once the touch ends.
     */
    public Stock.Quote quote;

    /**
     * Title mode. STATE_NORMAL (1) means the price title was posted last, and targetState (2)
     * means the market-code title was posted last. Starting at 1 makes the first scroll event
     * inside the threshold post the code title.
     */
    public int currentState = STATE_NORMAL;
    public static final int STATE_NORMAL = 1;
    public int targetState = 2;

    /**
     * 定时刷新K线、版块个股和行情数据
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Each tick reloads the K-line and the block list, then runs the quote task. The
            // lambda given to execute2 passes this same runnable and the current visibility hint
            // to StockUtils.scheduleRefresh, which decides the next run.
            stockLineView.refresh();
            blockListTask.run();
            quoteTask.execute2(() -> StockUtils.scheduleRefresh(getUserVisibleHint(), BaseLazyFragment.sHelper, refreshTask, stockCode));
        }
    };

    /**
     * Created in loadData next to quoteTask. It loads the block's stocks and their limit-up
     * counts.
     */
    public ApiTask blockListTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chart container stays in its expanded size when the second chart panel is open or
        // lineFullMode is 1.
        toggleLineContainer(chartPanel.getVisibility() == View.VISIBLE || AppConfig.lineFullMode == 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility starts or stops the periodic refresh. The null check skips hints that come
        // before initData has read the code.
        if (isVisibleToUser) {//可见状态 添加刷新
            Logger.warn("code =" + stockCode + " 当前可见");
            if (stockCode != null) {
                setResume();
            }
        } else {//不可见状态 取消刷新
            Logger.warn("code =" + stockCode + " 不可见");
            if (stockCode != null) {
                setPause();
            }
        }
    }

    /**
     * Set by the scroll listener. updateQuote uses it to choose between the price title and the
     * market-code title.
     */
    public boolean showFullQuote;

    @Override
    public String getLazyKey() {
        // Appending stockCode gives pages for different blocks distinct keys for their ApiTasks.
        return super.getLazyKey() + stockCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_block_line;
    }

    /**
     * True while a chart position callback is showing touched values. updateQuote still stores new
     * quotes but skips drawing them, so the timer does not overwrite the touched data.
     */
    public boolean suppressUpdates = false;

    @Override
    public void initData() {
        klineActivity = (KLineActivity) getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            stockName = arguments.getString("name");
            stockCode = arguments.getString("code");
            arguments.getBoolean("showMnkx", false);
            groupId = arguments.getLong("groupId");
        }

        // The chart needs name, code and groupId before setResume calls its loadData.
        stockLineView.setData(stockName, stockCode, groupId);
        //---------版块
        blockAdapter = new BlockLineAdapter(blockStocks);
        // The adapter wraps blockStocks itself, so later in-place changes to that list show up
        // after a notify.
        recyclerView.setAdapter(blockAdapter);

        recyclerView.setEnableLoadMore(false);
    }

    /**
     * Fed only by touches on titleTouchArea.
     */
    public GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Horizontal drags on the title area are ignored while the chart type is "time",
                // and so is any drag with more than 10 px of vertical distance.
                if (TextUtils.equals(StockLineView.Companion.getLineType(), "time")) {
                    return false;
                }

                if (Math.abs(distanceY) > 10) {
                    return false;
                }
                // A drag from x=200 to x=185 gives 15 > 10, a leftward move, and posts
                // EventVpEnable(3). A drag from 185 to 200 posts EventVpEnable(2). Moves of 10 px
                // or less post nothing.
                if(e1.getX()-e2.getX()>10) {
                    EventBus.getDefault().post(new EventVpEnable(3));
                    return false;
                }else if(e2.getX()-e1.getX()>10) {
                    EventBus.getDefault().post(new EventVpEnable(2));
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        titleTouchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch keep reaching the view's normal handling after
                // the detector has seen it.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        //版报个股RecycleView
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh reloads the chart, the quote and the block list. updateQuote
                // later calls refreshComplete to end the spinner.
                refreshAll();
            }
        });
        recyclerView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Example: with a 120 px title row, a summed offset of 130 posts the price, change
                // and percent title once, because currentState flips to 1. Scrolling back to 100
                // posts the market-code title once and sets the state back to 2.
                if (scrollOffset > titleTouchArea.getMeasuredHeight()) {
                    if (currentState == targetState) {
                        EventBus.getDefault().post(new KLineActivity.KlineTitle(stockCode, priceText + " " + changeText + " " + percentText, 0L, 0));
                        currentState = STATE_NORMAL;
                    }
                    showFullQuote = true;
                } else {
                    if (currentState != targetState) {
                        EventBus.getDefault().post(new KLineActivity.KlineTitle(stockCode, StockUtils.toMarketCode(stockCode), 0L, 0));
                        currentState = 2;
                    }
                    showFullQuote = false;
                }
            }
        });
        incrateSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoSort false makes later list reloads in onResult re-sort by incrate.
                autoSort = false;
                if (blockStocks != null) {
                    // incrate is the percent change times 1000 as an int, so plain subtraction
                    // orders it. The comparator also sets the arrow icon on every comparison.
                    // Flipping incrateAscending afterwards makes the next click reverse the order.
                    Collections.sort(blockStocks, new Comparator<BlockStocksObject.DataBean>() {
                        @Override
                        public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {
                            if(incrateAscending) {
                                incrateArrow.setImageResource(R.mipmap.blue_arrow_up);
                                return o1.incrate - o2.incrate;
                            }else{
                                incrateArrow.setImageResource(R.mipmap.blue_arrow_down);
                                return o2.incrate- o1.incrate;
                            }
                        }
                    });
                    blockAdapter.notifyDataSetChanged();
                    incrateAscending = ! incrateAscending;
                }
            }
        });
        countSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoSort true makes reloads re-sort by limit-up count. The direction comes from
                // incrateAscending, the chosen direction is stored in countAscending, and
                // incrateAscending is flipped afterwards.
                autoSort = true;
                if (blockStocks != null) {
                    Collections.sort(blockStocks, new Comparator<BlockStocksObject.DataBean>() {
                        @Override
                        public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {
                            if(incrateAscending) {
                                // parseCount turns a missing or unparsable mCount into 0, so such
                                // rows sort as zero.
                                Integer count1 = parseCount(o1);
                                Integer count2 = parseCount(o2);
                                countArrow.setImageResource(R.mipmap.blue_arrow_up);
                                countAscending = true;
                                return count1 - count2;
                            }else{
                                Integer count1 = parseCount(o1);
                                Integer count2 = parseCount(o2);
                                countArrow.setImageResource(R.mipmap.blue_arrow_down);
                                countAscending = false;
                                return count2 - count1;
                            }
                        }
                    });
                    blockAdapter.notifyDataSetChanged();
                    incrateAscending = ! incrateAscending;
                }
            }
        });

        // A period change on the main chart reloads the second chart only while its panel is
        // shown.
        stockLineView.setOnPeriodChangedListener(period -> {
            if (chartPanel.getVisibility() == View.VISIBLE) {
                minuteLineView.loadData();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // firstLoad stays true until updateQuote handles a non-null quote, so only the first load
        // reports state 0 here.
        if (null != klineActivity && firstLoad) {
            klineActivity.loadComplet(0);
        }
        quoteTask = new ApiTask<Stock.Quote>(getLazyKey(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                updateQuote(quote);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                // Two deliveries per run: the cached or real quote is posted to the main thread
                // right away so the header fills early, then the fresh getRealInfo result reaches
                // onResult. Either can call updateQuote.
                final Stock.Quote quoteCache = StockGrpcClient.INSTANCE.getRealInfoOrCache(stockCode.toLowerCase(), true);
                AppUtils.postToMain(() -> updateQuote(quoteCache));
                return StockGrpcClient.INSTANCE.getRealInfo(stockCode.toLowerCase());
            }
        };
        //版块个股列表
        blockListTask = new ApiTask<List<BlockStocksObject.DataBean>>(getLazyKey(), false) {
            @Override
            public List<BlockStocksObject.DataBean> doInBackground() throws ApiException {
                List<BlockStocksObject.DataBean> dataBeans = new ArrayList<>();
                List<Stock.Quote> listData = StockGrpcClient.INSTANCE.getBlockStocks(stockCode.toLowerCase(), false, -1);
                if (listData != null) {
                    for (Stock.Quote quote : listData) {
                        BlockStocksObject.DataBean blockObject = new BlockStocksObject.DataBean();
                        blockObject.code = quote.getCode();
                        blockObject.name = quote.getName();
                        // Example: if calcChange gives 5.0 as the percent (index 1), incrate
                        // becomes 5000, and the adapter divides by 1000 to show 5.00. The int cast
                        // truncates anything beyond three decimals.
                        blockObject.incrate = (int) (StockUtils.calcChange(quote.getClose() / 1000f, quote.getPreClose() / 1000f)[1] * 1000);
                        blockObject.close = quote.getClose();
                        blockObject.preclose = quote.getPreClose();
                        // 1 marks a favorite stock, which the adapter draws in a highlight color.
                        blockObject.isInMyStock = StockCache.isFavorite(quote.getCode()) ? 1 : 0;
                        dataBeans.add(blockObject);
                    }
                }
                //该板块的 个股涨停数量
                Stock.BlockLeaderCount blockLeaderCount = StockGrpcClient.INSTANCE.getBlockLeaderCount(stockCode);
                //网络出错、或者返回数据为空
                if (dataBeans.isEmpty()) return null;
                //解析个股涨停板数据
                if (blockLeaderCount != null && blockLeaderCount.getDataList() != null && blockLeaderCount.getDataList().size() > 0) {
                    for (BlockStocksObject.DataBean dataBean : dataBeans) {
                        String count = "0";
                        for (int j = 0; j < blockLeaderCount.getDataList().size(); j++) {
                            Stock.LeaderCount leaderCount = blockLeaderCount.getDataList().get(j);
                            if (TextUtils.equals(leaderCount.getStock(), dataBean.code)) {
                                count = leaderCount.getCount() + "";
                                break;
                            }
                        }
                        dataBean.mCount = count;
                    }
                }
                return dataBeans;
            }

            @Override
            public void onResult(List<BlockStocksObject.DataBean> blockStockList) {
                // A null result from a failed or empty load leaves the shown list untouched.
                if (blockStockList == null) return;
                blockStocks.clear();
                blockStocks.addAll(blockStockList);
                // Because the buttons flip incrateAscending after sorting, the opposite branch
                // mapping here reproduces the order of the last click. Example: a count click with
                // the flag true sorts ascending and sets the flag to false, and a reload with
                // false also sorts ascending.
                if (autoSort) {
                    Collections.sort(blockStocks, new Comparator<BlockStocksObject.DataBean>() {
                        @Override
                        public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {
                            if(incrateAscending) {
                                Integer count1 = parseCount(o1);
                                Integer count2 = parseCount(o2);

                                countArrow.setImageResource(R.mipmap.blue_arrow_down);
                                countAscending = false;
                                return count2 - count1;
                            }else{
                                Integer count1 = parseCount(o1);
                                Integer count2 = parseCount(o2);
                                countArrow.setImageResource(R.mipmap.blue_arrow_up);
                                countAscending = true;
                                return count1- count2;
                            }
                        }
                    });
                    blockAdapter.notifyDataSetChanged();
                }else {
                    Collections.sort(blockStocks, new Comparator<BlockStocksObject.DataBean>() {
                        @Override
                        public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {
                            if(incrateAscending) {
                                incrateArrow.setImageResource(R.mipmap.blue_arrow_down);
                                return o2.incrate - o1.incrate;
                            }else{
                                incrateArrow.setImageResource(R.mipmap.blue_arrow_up);
                                return  o1.incrate- o2.incrate;
                            }
                        }
                    });
                    blockAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Returns 0 for null, empty or non-numeric text, and writes "0" back into the item only for
     * null or empty text. Example: "3" gives 3, "x" gives 0 and stays "x".
     */
    private Integer parseCount(BlockStocksObject.DataBean item) {
        Integer count1 = 0;
        if (TextUtils.isEmpty(item.mCount)) {
            item.mCount = "0";
        } else {
            try {
                count1 = Integer.valueOf(item.mCount);
            } catch (NumberFormatException ignore) {
            }
        }
        return count1;
    }

    @Override
    public void setPause() {
        super.setPause();
        // Taking refreshTask out of the shared helper stops the periodic reloads for this page.
        BaseLazyFragment.sHelper.remove(refreshTask);
    }

    @Override
    public void setResume() {
        super.setResume();
        // Restarts the periodic refresh and reloads the main chart right away, and the second
        // chart only while its panel is shown.
        BaseLazyFragment.sHelper.add(refreshTask);
        stockLineView.loadData();
        if (chartPanel.getVisibility() == View.VISIBLE) {
            minuteLineView.loadData();
        }
    }

    @Override
    public void reload() {
        // Re-adds refreshTask because updateQuote removes it when a quote comes back null.
        if (null != klineActivity) {
            klineActivity.loadComplet(0);
        }
        refreshAll();
        BaseLazyFragment.sHelper.add(refreshTask);
    }

    /**
     * 刷新整个页面数据，包括版块个股列表、个股数据
     */
    public void refreshAll() {
        // Both tasks are created in loadData, so this needs loadData to have run first.
        stockLineView.refresh();
        quoteTask.run();
        blockListTask.run();
    }

    public boolean firstLoad = true;
    /**
     * priceText, changeText and percentText are the title texts cached by updateQuote. The scroll
     * listener posts them and getCurrentPrice returns priceText. They stay empty until the first
     * quote arrives.
     */
    public String priceText = "";
    public String changeText = "";
    public String percentText = "";
    /**
     * Defaults to false, so the list is sorted by incrate until the count button is pressed.
     */
    public boolean autoSort;

    @Override
    public StockLineView getLineView() {
        return stockLineView;
    }

    @Override
    public String getCurrentPrice() {
        return priceText;
    }

    @Override
    public void setOnFuTouchMoveListener(@NonNull QuotaView.OnFuTouchMoveListener onFuTouchMoveListener) {
        // The same touch-move listener goes to both charts, so either chart reports to it.
        stockLineView.setOnFuTouchMoveListener(onFuTouchMoveListener);
        minuteLineView.setOnFuTouchMoveListener(onFuTouchMoveListener);
    }

    @Override
    public void initView(@NonNull View rootView, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        recyclerView = rootView.findViewById(R.id.mrv_block);

        // 创建头部layout
        View layout0 = inflater.inflate(R.layout.header_block_line, (FrameLayout) rootView.findViewById(R.id.flRoot), false);
        stockLineView = layout0.findViewById(R.id.lineView0);
        minuteLineView = layout0.findViewById(R.id.lineView1);

        priceView = layout0.findViewById(R.id.tv0);
        changeView = layout0.findViewById(R.id.tv1);
        changePercentView = layout0.findViewById(R.id.tv2);
        openView = layout0.findViewById(R.id.tv3);
        lowView = layout0.findViewById(R.id.tvd);
        preCloseView = layout0.findViewById(R.id.tvzs);
        highView = layout0.findViewById(R.id.tv4);
        volumeView = layout0.findViewById(R.id.tv5);
        amountView = layout0.findViewById(R.id.tv6);

        // Every quote text field is held to one line so AutofitTextView shrinks the text instead
        // of wrapping it.
        priceView.setMaxLines(1);
        changeView.setMaxLines(1);
        changePercentView.setMaxLines(1);
        openView.setMaxLines(1);
        lowView.setMaxLines(1);
        preCloseView.setMaxLines(1);
        highView.setMaxLines(1);
        volumeView.setMaxLines(1);
        amountView.setMaxLines(1);

        preCloseSubView = layout0.findViewById(R.id.tv00);
        lowSubView = layout0.findViewById(R.id.tv01);
        upperCountView = layout0.findViewById(R.id.tv02);
        lowerCountView = layout0.findViewById(R.id.tv03);

        preCloseSubView.setMaxLines(1);
        lowSubView.setMaxLines(1);
        upperCountView.setMaxLines(1);
        lowerCountView.setMaxLines(1);

        titleTouchArea = layout0.findViewById(R.id.ll_title0);
        titleRowRight = layout0.findViewById(R.id.ll_title1);
        totalLayout =  layout0.findViewById(R.id.llTotal);
        expandIcon = layout0.findViewById(R.id.iv_expend);
        incrateSortButton = layout0.findViewById(R.id.ll);
        countSortButton = layout0.findViewById(R.id.ll2);
        incrateArrow = layout0.findViewById(R.id.iv_blue_arrow);
        countArrow = layout0.findViewById(R.id.iv_blue_arrow2);

        recyclerView.addHeaderView(layout0);

        lineContainer = layout0.findViewById(R.id.ll_line);
        chartPanel = layout0.findViewById(R.id.fl_line1);
        lineNameView = layout0.findViewById(R.id.tv_line1_name);
        linePriceView = layout0.findViewById(R.id.tv_line1_price);
        // Closing the second chart hides its panel and puts the main chart's mode, buy/sell
        // display and container size back according to AppConfig.lineFullMode.
        layout0.findViewById(R.id.tv_line1_close).setOnClickListener(v -> {
            chartPanel.setVisibility(View.GONE);
            stockLineView.setChartMode(StockLineView.CHART_MODE_SETTING);
            stockLineView.setSoldAndBuyShow(AppConfig.lineFullMode != 0);
            toggleLineContainer(AppConfig.lineFullMode != 0);
        });

        stockLineView.setOnPositionListener(new StockLineView.OnPositionListener() {
            @Override
            public void onMinutePosition(@Nullable DateValueEntity date0, @Nullable DateValueEntity date1, float basePrice, @Nullable List<Long> values) {
                // A touch on the chart takes over the header fields. The flag stops timer quotes
                // from overwriting them until onIntent.
                suppressUpdates = true;
                updateMinuteInfo(date0, date1, basePrice, values);
            }

            @Override
            public void onDayPosition(@NonNull OHLCEntity Date0, @Nullable OHLCEntity Date1, @Nullable List<Long> values) {
                suppressUpdates = true;
                updateKLineInfo(Date0, Date1, values);
            }

            @Override
            public void onIntent() {
                // Clearing the flag and redrawing the stored quote returns the header to live
                // values.
                suppressUpdates = false;
                if (quote != null) {
                    updateQuote(quote);
                }
            }
        });
    }

    private Integer parseCountUnused() {
        return 0;
    }

    /**
     * 分时图触摸点的数据显示
     */
    private void updateMinuteInfo(DateValueEntity date0, DateValueEntity date1, float basePrice, List<Long> values) {
        // Price and change are measured against basePrice. Open, high, low and preClose come from
        // the last live quote divided by 1000, or 0 when no quote is held. Index 4 of values is
        // shown as volume and index 5 as amount.
        if (date0 == null) return;
        priceView.setText(StockUtils.formatChange(stockCode, date0.getValue()));
        TextView[] closeViews = {priceView, changeView, changePercentView, openView, highView, lowView};
        // dif[0] is shown as the change and dif[1] as the percent.
        float[] dif = StockUtils.calcChange(date0.getValue(), basePrice, null, closeViews);
        changePercentView.setText(NumberFormatUtils.formatSigned(dif[1]) + "%");
        changeView.setText(StockUtils.formatChange(stockCode, dif[0]));

        if (values != null) {
            openView.setText(StockUtils.formatChange(stockCode, quote != null ? quote.getOpen() /1000f: 0));
            highView.setText(StockUtils.formatChange(stockCode, quote != null ? quote.getHigh()/1000f : 0));
            lowView.setText(StockUtils.formatChange(stockCode, quote != null ? quote.getLow()/1000f : 0));

            volumeView.setText(NumberFormatUtils.formatFloatWithUnit(values.get(4).longValue()));
            amountView.setText(NumberFormatUtils.formatWithUnit(values.get(5).longValue()));

            preCloseView.setText(quote != null ? NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f) : "0");
            preCloseSubView.setText(quote != null ? NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f) : "0");
            lowSubView.setText(NumberFormatUtils.formatDoubleString(StockUtils.formatChange(stockCode, quote != null ? quote.getLow() / 1000f : 0)));
        }
    }

    /**
     * K线图触摸点的数据显示
     */
    private void updateKLineInfo(OHLCEntity date0, OHLCEntity date1, List<Long> values) {
        // Change is measured against the previous candle's close, date1. Without date1 the change
        // fields keep their old text and preClose shows "-". Zero open, high or low values show
        // "-".
        if (date0 == null) return;
        priceView.setText(StockUtils.formatChange(stockCode, date0.getClose()));
        if (date1 != null) {
            float[] dif = StockUtils.calcChange(date0.getClose(), date1.getClose(), null, new TextView[]{priceView, changeView, changePercentView, openView, highView, lowView});
            changeView.setText(StockUtils.formatChange(stockCode, dif[0]));
            changePercentView.setText(NumberFormatUtils.formatSigned(dif[1]) + "%");
            if (date0.getClose() > 0) {
                // A non-positive close is colored as unchanged instead of by its percent.
                StockUtils.setColorByValue(dif[1], new TextView[]{priceView, changeView, changePercentView, openView, highView, lowView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{priceView, changeView, changePercentView, openView, highView, lowView});
            }
        }
        lowView.setText(date0.getLow() == 0 ? "-" : NumberFormatUtils.formatFloat2(date0.getLow()));
        preCloseView.setText(date1 != null ? NumberFormatUtils.formatFloat2(date1.getClose()) : "-");
        openView.setText(date0.getOpen() == 0 ? "-" : NumberFormatUtils.formatFloat2(date0.getOpen()));
        highView.setText(date0.getHigh() == 0 ? "-" : NumberFormatUtils.formatFloat2(date0.getHigh()));
        volumeView.setText(NumberFormatUtils.formatWithUnit(date0.getVol()));
        amountView.setText(NumberFormatUtils.formatWithUnit(values.get(5).longValue()));
        preCloseSubView.setText(date1 != null ? NumberFormatUtils.formatFloat2(date1.getClose()) : "-");
        lowSubView.setText(date0.getLow() != 0 ? NumberFormatUtils.formatFloat2(date0.getLow()) : "-");
    }

    /**
     * 显示个股行情，触摸图表时不更新界面
     */
    private void updateQuote(Stock.Quote quote) {
        // refreshComplete runs first so pull-to-refresh ends on every result, null included. The
        // quote is stored before the suppress check, so onIntent can redraw it later.
        recyclerView.refreshComplete();
        if (quote != null) {
            this.quote = quote;
            if (suppressUpdates) {
                return;
            }
            if (klineActivity != null) {
                klineActivity.loadComplet(1);
            }
            // Prices arrive as integers in thousandths. Example: close 10230 and preClose 10000
            // give 10.23 and 10.00, so priceText is "10.23".
            float[] dif = StockUtils.calcChange(quote.getClose() / 1000f, quote.getPreClose() / 1000f);
            if (quote.getClose() > 0) {
                StockUtils.setColorByValue(dif[1], new TextView[]{priceView, changeView, changePercentView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{priceView, changeView, changePercentView});
            }
            // Open, high and low are each colored by their difference from preClose. A zero field
            // means no value and is colored as unchanged. The up and down counts take a fixed sign
            // of 1 or -1.
            if (quote.getOpen() > 0) {
                StockUtils.setColorByValue(quote.getOpen() - quote.getPreClose(), new TextView[]{openView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{openView});
            }
            if (quote.getHigh() > 0) {
                StockUtils.setColorByValue(quote.getHigh() - quote.getPreClose(), new TextView[]{highView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{highView});
            }
            if (quote.getLow() > 0) {
                StockUtils.setColorByValue(quote.getLow() - quote.getPreClose(), new TextView[]{lowSubView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{lowSubView});
            }
            if (quote.getUpperNumer() > 0) {
                StockUtils.setColorByValue(1f, new TextView[]{upperCountView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{upperCountView});
            }
            if (quote.getLowerNumer() > 0) {
                StockUtils.setColorByValue(-1f, new TextView[]{lowerCountView});
            } else {
                StockUtils.setColorByValue(0f, new TextView[]{lowerCountView});
            }
            priceText = NumberFormatUtils.formatFloat2(quote.getClose() / 1000f);
            changeText = NumberFormatUtils.formatFloat2(dif[0]);
            percentText = NumberFormatUtils.formatFloat2(dif[1]) + "%";
            // Posts the same title that the scroll listener would choose for the current scroll
            // position, with the new numbers.
            if (showFullQuote) {
                EventBus.getDefault().post(new KLineActivity.KlineTitle(quote.getCode(), priceText + " " + changeText + " " + percentText, 0L, 0));
            } else {
                EventBus.getDefault().post(new KLineActivity.KlineTitle(quote.getCode(), StockUtils.toMarketCode(quote.getCode()), 0L, 0));
            }
            priceView.setText(priceText);
            changeView.setText(changeText);
            changePercentView.setText(percentText);
            openView.setText(quote.getOpen() == 0 ? "-" : NumberFormatUtils.formatFloat2(quote.getOpen() / 1000f));
            highView.setText(quote.getHigh() == 0 ? "-" : NumberFormatUtils.formatFloat2(quote.getHigh() / 1000f));
            // Volume is divided by 100 before formatting, while amount is formatted unscaled.
            volumeView.setText(NumberFormatUtils.formatFloatWithUnit(quote.getVolume() / 100f));
            amountView.setText(NumberFormatUtils.formatFloatWithUnit(quote.getAmount()));
            lowView.setText(quote.getLow() == 0 ? "-" : NumberFormatUtils.formatFloat2(quote.getLow() / 1000f));
            preCloseView.setText(NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f));
            preCloseSubView.setText(NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f));
            lowSubView.setText(quote.getLow() != 0 ? NumberFormatUtils.formatFloat2(quote.getLow() / 1000f) : "-");
            upperCountView.setText("" + quote.getUpperNumer());
            lowerCountView.setText("" + quote.getLowerNumer());
            firstLoad = false;
            // Passes the live open and high in price units to the minute chart.
            stockLineView.getMinuteChart().setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh() / 1000f);
        } else {
            // A null quote reports -1 and stops the periodic refresh, but only when klineActivity
            // is set.
            if (klineActivity != null) {
                klineActivity.loadComplet(-1);
                BaseLazyFragment.sHelper.remove(refreshTask);
            }
        }
    }

    private void toggleLineContainer(boolean show) {
        // The title height dimension is passed to StockUtils.resizeChart together with the show
        // flag.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.stock_title_height2);
        StockUtils.resizeChart(getContext(), lineContainer, show, stockLineView, dimensionPixelSize);
    }

    @Override
    public void setSearchResult(String code, String name) {
        StockUtils.getMarketType(code);
        // When full-line mode is off, the container is expanded so the second chart has room.
        if (AppConfig.lineFullMode == 0) {
            toggleLineContainer(true);
        }
        stockLineView.setChartMode(StockLineView.CHART_MODE_SINGLE);
        minuteLineView.setChartMode(StockLineView.CHART_MODE_SINGLE);
        stockLineView.setSoldAndBuyShow(false);
        stockLineView.showIndexButton(false);
        chartPanel.setVisibility(View.VISIBLE);
        // lineCode must be set before the task below reads it on the background thread.
        lineCode = code;
        minuteLineView.setData(name, code, -1L);

        lineNameView.setText(name);

        minuteLineView.showOnlyChart();

        minuteLineView.setSoldAndBuyShow(stockLineView.isSoldAndBuyShow());
        minuteLineView.loadData();

        // Each search builds a new task for the searched code. It follows the same
        // cached-then-fresh two-step as quoteTask, drawing through renderQuote.
        lineQuoteTask = new ApiTask<Stock.Quote>(getLazyKey(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                renderQuote(quote);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                final Stock.Quote quoteCache = StockGrpcClient.INSTANCE.getRealInfoOrCache(lineCode.toLowerCase(), true);
                AppUtils.postToMain(() -> renderQuote(quoteCache));
                return StockGrpcClient.INSTANCE.getRealInfo(lineCode.toLowerCase());
            }
        };
        if (lineQuoteTask != null) {
            lineQuoteTask.run();
        }

    }

    /**
     * The local priceText, changeText and percentText shadow the fields, so the block's title
     * texts stay unchanged. getIncrease is scaled by 1,000,000: 1250000 gives 1.25 before the %
     * sign.
     */
    private void renderQuote(Stock.Quote quote) {
        if (quote != null) {
            StockUtils.setColorByValue(quote.getIncrease(), new TextView[]{linePriceView});
            String priceText = StockUtils.formatChange(lineCode, quote.getClose() / 1000f);
            String changeText = StockUtils.formatChange(lineCode, (quote.getClose() - quote.getPreClose()) / 1000f);
            String percentText = NumberFormatUtils.formatSigned(quote.getIncrease() / 1000000f) + "%";
            linePriceView.setText(priceText + " (" + changeText + " " + percentText + ")");
            minuteLineView.getMinuteChart().setOpenAndHigh(quote.getOpen()/1000f, quote.getHigh()/1000f);
        }

    }

    /**
     * Binds one row per entry of blockStocks. Each bind also redraws the two header sort arrows
     * from autoSort and the direction flags.
     */
    public class BlockLineAdapter extends BaseRecyclerViewAdapter<BlockStocksObject.DataBean> {

        public BlockLineAdapter(List<BlockStocksObject.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.block_line_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BlockStocksObject.DataBean item, int viewType) {
            TextView stockNametv = (TextView) holder.findViewById(R.id.tv0);
            // Favorite stocks, marked 1 in blockListTask, get the highlight color, and all other
            // rows use the theme title color.
            if (item.isInMyStock == 1) {//根据字段判断观察（自选）个股，后面将需要高亮的个股做标记
                stockNametv.setTextColor(Color.parseColor("#66dff1"));
            } else {
                stockNametv.setTextColor(getResources().getColor(R.color.item_title_theme));
            }
            holder.setText2(R.id.tv0, item.name);
            holder.setText2(R.id.tv1, StockUtils.toMarketCode(item.code));
            holder.setText2(R.id.tv2, NumberFormatUtils.formatFloat2(item.close / 1000f));

            holder.setText2(R.id.tv4, item.mCount);//涨停版数量

            // The incrate arrow points up when incrateAscending is false, because the button flips
            // that flag after an ascending sort. The arrow of the inactive sort is cleared.
            if(autoSort){
                incrateArrow.setImageBitmap(null);
                countArrow.setImageResource(countAscending ? R.mipmap.blue_arrow_up : R.mipmap.blue_arrow_down);
            }else{
                incrateArrow.setImageResource(!incrateAscending ? R.mipmap.blue_arrow_up : R.mipmap.blue_arrow_down);
                countArrow.setImageBitmap(null);
            }

            TextView tv3 = (TextView) holder.findViewById(R.id.tv3);
            // The sign is judged on the two-decimal text, so incrate 3 (0.003%) rounds to 0.00 and
            // is drawn grey without a plus sign.
            if (Double.parseDouble(NumberFormatUtils.formatFloat2(item.incrate / 1000f)) > 0) {
                tv3.setTextColor(getResources().getColor(R.color.stock_up_red));
                tv3.setText("+" + NumberFormatUtils.formatFloat2(item.incrate / 1000f) + "%");
            } else if (Double.parseDouble(NumberFormatUtils.formatFloat2(item.incrate / 1000f)) < 0) {
                tv3.setTextColor(getResources().getColor(R.color.stock_down_green));
                tv3.setText(NumberFormatUtils.formatFloat2(item.incrate / 1000f) + "%");
            } else {
                tv3.setTextColor(Color.parseColor("#666666"));
                tv3.setText(NumberFormatUtils.formatFloat2(item.incrate / 1000f) + "%");
            }

            // Opens the K-line screen with the name and code of every row, in the current sort
            // order, plus the tapped position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<KLineActivity.NameCodeObj> data = new ArrayList<>();
                    for (BlockStocksObject.DataBean itemHISTModel : (List<BlockStocksObject.DataBean>) getDataList()) {
                        KLineActivity.NameCodeObj obj = new KLineActivity.NameCodeObj(itemHISTModel.name, itemHISTModel.code);
                        data.add(obj);
                    }
                    StockUtils.startKLine(getActivity(), position, data);
                }
            });
        }

        @Override
        public int getItemType(int position) {
            // All rows share the one layout, so the type is always 0.
            return 0;
        }
    }
}
