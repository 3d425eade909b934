/*
 * Shows one futures contract in a scrolling list whose header holds an intraday chart and a grid
 * of quote cells, with an optional second contract's chart beneath it. initView binds every header
 * view, so it must run before initData, initListener and setResume, which use those views without
 * null checks. initNet builds quoteTask, which shows a cached quote first and then the live one
 * through showQuote, and refreshTask repeats chart and quote refreshes while the page is visible.
 * Crosshair callbacks set isPaused and fill the header with the touched point's values; cancelling
 * the crosshair redraws the stored quote. Scrolling past the first title row switches the title
 * event the activity receives from the market code to the price line.
 */
package app.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.StockGrpcClient;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import android.annotation.SuppressLint;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.OHLCEntity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.EventVpEnable;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.StockLineView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

import stock.Stock;

/**
 * 期货分时图页面
 */
public class FutureLineFragment extends KLineFragment {

    /**
     * Header price cells filled by showQuote: 0 to 2 hold last price, change and percent, 3 open,
     * 6 previous close, 7 high, 8 low, 4 volume and 5 amount. initView binds them to ids that
     * don't follow these numbers (priceView6 is tv4, priceView4 is tvl).
     */
    public AutofitTextView priceView0;
    public AutofitTextView priceView1;
    public AutofitTextView priceView2;
    public AutofitTextView priceView3;
    public AutofitTextView priceView4;
    public AutofitTextView priceView5;
    public AutofitTextView priceView6;
    public AutofitTextView priceView7;
    public AutofitTextView priceView8;
    /**
     * Detail cells filled by showQuote: 00 volume, 01 open interest, 02 a fixed dash, 03 previous
     * settlement, 04 and 05 the quote's getInts and getOuts counts, 06 and 07 the upper and lower
     * limit prices. The crosshair handlers write a previous close into 00.
     */
    public AutofitTextView detailValue00;
    public AutofitTextView detailValue01;
    public AutofitTextView detailValue02;
    public AutofitTextView detailValue03;
    public AutofitTextView detailValue04;
    public AutofitTextView detailValue05;
    public AutofitTextView detailValue06;
    public AutofitTextView detailValue07;
    public MyRecyclerView quoteList;
    public ViewGroup flRoot;
    public View titleRow0;
    public View titleRow1;
    public View totalRow;
    public View ivExpend;
    public StockLineView lineView;
    public StockLineView lineView1;
    public View lineViewShow;
    public View lineViewHide;
    public TextView tvLine1Name;
    public TextView tvLine1Close;
    /**
     * Backs the QuoteAdapter set in initData; each string becomes one row's text. The header view
     * added in initView sits above these rows.
     */
    public List<String> itemList = new ArrayList<>();
    /**
     * Last non-null quote passed to showQuote. It is stored even while isPaused, so onIntent can
     * redraw the newest data and showMinutePosition can read the day's open, high and low from it.
     */
    public Stock.Quote quote;
    /**
     * Null until initNet runs. reloadData and refreshTask call it without a null check; only the
     * pull-to-refresh handler checks.
     */
    public ApiTask quoteTask;
    public ApiTask priceTask;
    /**
     * Running sum of the list's vertical scroll deltas, compared with titleRow0's measured height
     * to decide which title the activity shows.
     */
    public int scrollY;

    @Override
    public void setResume() {
        super.setResume();
        BaseLazyFragment.sHelper.schedule(refreshTask);
        lineView.loadData();
        if (lineViewShow.getVisibility() == View.VISIBLE) {
            lineView1.loadData();
        }
    }

    public KLineActivity mActivity;
    public long stockGroupId;
    public String contractCode;
    public String stockName;
    public String stockCode;
    public static final int STATE_DEFAULT = 1;
    /**
     * Set by the scroll listener; showQuote reads it so a quote arriving after a scroll posts the
     * same kind of title as the scroll did.
     */
    public boolean showPriceTitle;
    /**
     * Formatted close price from the latest shown quote; empty until the first quote, and returned
     * as is by getCurrentPrice.
     */
    public String lastPrice = "";
    /**
     * Built in initListener and fed only the touches on titleRow0.
     */
    public GestureDetector gun;

    @Override
    public String getCurrentPrice() {
        return lastPrice;
    }

    @Override
    public StockLineView getLineView() {
        return lineView;
    }

    @Override
    public void setPause() {
        // Cancelling stops future ticks only; a quote request already started can still reach
        // showQuote afterwards.
        super.setPause();
        //停止定时刷新
        BaseLazyFragment.sHelper.cancel(refreshTask);
    }

    /**
     * Runs one chart refresh and one quote request without scheduling anything; reload schedules
     * refreshTask itself afterwards.
     */
    private void reloadData() {
        //获取最新的分时图
        lineView.refresh();
        //获取最新的报价
        quoteTask.run();
    }

    public boolean hasLoaded;
    /**
     * One refresh tick: the chart refreshes, then quoteTask runs. The callback given to execute2
     * passes the current visibility, the shared helper, this same Runnable and the code to
     * StockUtils.scheduleRefresh, so whether and when another tick follows is decided there.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            lineView.refresh();
            quoteTask.execute2(() -> StockUtils.scheduleRefresh(getUserVisibleHint(), BaseLazyFragment.sHelper,
                    refreshTask, stockCode));
        }
    };

    public TextView linePriceView;

    @Override
    public String getName() {
        return stockName;
    }

    @Override
    public String getCode() {
        return stockCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean fullShow = false;
        // With the second line shown the header is always full. Otherwise AppConfig.lineFullMode ==
        // 1 decides.
        if (lineViewShow.getVisibility() == View.VISIBLE) {
            fullShow = true;
        } else {
            if (AppConfig.lineFullMode == 1) {
                fullShow = true;
            } else {
                fullShow = false;
            }
        }
        setHeaderVisible(fullShow);
    }

    //隐藏时和显示时的高度都要变
    private void setHeaderVisible(boolean fullShow) {
        int hideHeighe = getResources().getDimensionPixelSize(R.dimen.stock_title_height2);
        StockUtils.resizeChart(getContext(), lineViewHide, fullShow, lineView, hideHeighe);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //当前可见
        if (isVisibleToUser) {
            Logger.warn("code =" + stockCode + " 当前可见");
            if (stockCode == null) {
                return;
            }
            setResume();
        } else {
            Logger.warn("code =" + stockCode + " 不可见");
            if (stockCode == null) {
                return;
            }
            setPause();
        }
    }

    /**
     * modeMinute works as a two-state flag compared with modeKline (2) so a title event is posted
     * only when the scroll crosses the threshold. Starting at 1, the first scroll below the
     * threshold posts the code title and sets 2; scrolling past it then finds 2 == 2, posts the
     * price title and resets to 1.
     */
    public int modeMinute = 1;
    public int modeKline = 2;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True until showQuote first handles a non-null quote; while true, initNet reports load state
     * 0 to the activity.
     */
    public boolean need_clear = true;

    @Override
    public void reload() {
        if (mActivity != null) {
            mActivity.loadComplet(0);
        }
        reloadData();
        //重新开启一直定时任务
        BaseLazyFragment.sHelper.schedule(refreshTask);
    }

    @Override
    public void initData() {
        // The cast assumes the host is a KLineActivity; any other host throws ClassCastException
        // here. Without arguments, name and code stay null and the group id keeps its default of
        // 0.
        mActivity = (KLineActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            stockName = args.getString("name");
            stockCode = args.getString("code");
            args.getBoolean("showMnkx", false);
            stockGroupId = args.getLong("groupId");
        }

        lineView.setData(stockName, stockCode, stockGroupId);
        // 禁止recyclerView加载更多
        quoteList.setEnableLoadMore(false);
        quoteList.setAdapter(new QuoteAdapter(itemList));
    }


    @Override
    public String getLazyKey() {
        return super.getLazyKey() + stockCode;
    }

    /**
     * Signed change and percent strings from the latest quote, joined with lastPrice for the
     * scrolled title.
     */
    public String lastChange = "";
    public String lastChangePrecent = "";

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // Only onScroll acts, and every callback returns false so no touch is consumed. On the
        // "time" line type, or when the vertical step exceeds 10 px, nothing is posted. Otherwise
        // horizontal travel from the gesture's start decides: e1.x 300 and e2.x 280 give 20 > 10
        // and post EventVpEnable(3); a move to the right of more than 10 posts EventVpEnable(2).
        gun = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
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
                if (TextUtils.equals(StockLineView.Companion.getLineType(), "time")) {
                    return false;
                }
                if (Math.abs(distanceY) > 10) {
                    return false;
                }

                if (e1.getX() - e2.getX() > 10) {
                    EventBus.getDefault().post(new EventVpEnable(3));
                    return false;
                }
                if (e2.getX() - e1.getX() > 10) {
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
        // Returning false passes every touch on, so the title row's own click handling still works
        // after the detector has seen it.
        titleRow0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gun.onTouchEvent(event);
                return false;
            }
        });
        StockUtils.setupToggleListeners(titleRow0, titleRow1, ivExpend, totalRow, quoteList);
        // Pull-to-refresh runs quoteTask; showQuote calls refreshComplete, which ends the
        // indicator even when the result is null.
        quoteList.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh(PtrFrameLayout mtrFrameLayout) {
                if (quoteTask != null) {
                    quoteTask.run();
                }
            }
        });

        quoteList.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The threshold is the measured height of titleRow0. modeMinute makes sure each
                // crossing posts at most one title event, while showPriceTitle follows every
                // scroll.
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                //将scrollY 的距离回调给主Activity
                if (scrollY > titleRow0.getMeasuredHeight()) {
                    if (modeMinute == modeKline) {
                        EventBus.getDefault().post(new KLineActivity.KlineTitle(stockCode,
                                lastPrice + " " + lastChange + " " + lastChangePrecent, 0L, 0));
                        modeMinute = 1;
                    }
                    showPriceTitle = true;
                } else {
                    if (modeMinute != modeKline) {
                        EventBus.getDefault().post(new KLineActivity.KlineTitle(stockCode, StockUtils.toMarketCode(stockCode), 0L, 0));
                        modeMinute = 2;
                    }
                    showPriceTitle = false;
                }
            }
        });

        // Keeps the second chart on the same period as the main one whenever it is shown.
        lineView.setOnPeriodChangedListener(period -> {
            if (lineViewShow.getVisibility() == View.VISIBLE) {
                lineView1.loadData();
            }
        });
    }

    @Override
    public void initNet() {
        // The quote task delivers two results per run: doInBackground posts the cached-or-fetched
        // quote to showQuote on the main thread, then returns the live quote, which onResult shows
        // again. A null first result already reports load state -1 and cancels refreshTask before
        // the live request finishes.
        super.initNet();
        if (mActivity != null && need_clear) {
            mActivity.loadComplet(0);
        }
        //获取报价
        quoteTask = new ApiTask<Stock.Quote>(getLazyKey(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                showQuote(quote);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                Stock.Quote quote = StockGrpcClient.INSTANCE.getRealInfoOrCache(stockCode, true);
                AppUtils.postToMain(() -> showQuote(quote));
                return StockGrpcClient.INSTANCE.getRealInfo(stockCode);
            }
        };
    }

    /**
     * Prices arrive as integers in thousandths (a close of 3525000 becomes 3525.0 before
     * formatting), and volume is divided by 100. A null result ends the pull indicator, reports -1
     * and cancels refreshing only when the activity is known.
     */
    private void showQuote(Stock.Quote result) {
        quoteList.refreshComplete();
        if (result == null) {
            if (mActivity != null) {
                mActivity.loadComplet(-1);
                BaseLazyFragment.sHelper.cancel(refreshTask);
            }
            return;
        }
        quote = result;
        // The quote is stored above, but while a crosshair is shown the header keeps the touched
        // point's values; onIntent redraws from the stored quote.
        if (isPaused) {
            return;
        }
        if (mActivity != null) {
            mActivity.loadComplet(1);
        }
        // Change and percent here are measured against the previous settlement, while the open,
        // high and low colors below compare with the previous close.
        float[] diffs = StockUtils.calcChange(result.getClose() / 1000f, result.getPreSettle() / 1000f);
        this.lastPrice = NumberFormatUtils.formatFloat2(result.getClose() / 1000f);
        this.lastChange = NumberFormatUtils.formatSigned((double) diffs[0]);
        this.lastChangePrecent = NumberFormatUtils.formatSigned((double) diffs[1]) + "%";

        // A zero price means no value yet, so the cells get the neutral color for 0 instead of a
        // sign-based one.
        if (result.getClose() > 0) {
            StockUtils.setColorByValue(result.getIncrease(), priceView0, priceView1, priceView2);
        } else {
            StockUtils.setColorByValue(0, priceView0, priceView1, priceView2);
        }

        priceView0.setText(this.lastPrice);
        priceView1.setText(this.lastChange);
        priceView2.setText(this.lastChangePrecent);

        if (result.getOpen() > 0) {
            StockUtils.setColorByValue(result.getOpen() - result.getPreClose(), priceView3);
        } else {
            StockUtils.setColorByValue(0, priceView3);
        }

        if (result.getHigh() > 0) {
            StockUtils.setColorByValue(result.getHigh() - result.getPreClose(), priceView7);
        } else {
            StockUtils.setColorByValue(0, priceView7);
        }

        if (result.getLow() > 0) {
            StockUtils.setColorByValue(result.getLow() - result.getPreClose(), priceView8);
        } else {
            StockUtils.setColorByValue(0, priceView8);
        }

        if (showPriceTitle) {
            EventBus.getDefault().post(new KLineActivity.KlineTitle(result.getCode(), lastPrice + " " + lastChange + " " + lastChangePrecent, 0l, 0));
        } else {
            EventBus.getDefault().post(new KLineActivity.KlineTitle(result.getCode(), StockUtils.toMarketCode(result.getCode()), 0l, 0));
        }

        priceView3.setText(NumberFormatUtils.formatFloat2(result.getOpen() / 1000f));
        priceView6.setText(NumberFormatUtils.formatFloat2(result.getPreClose() / 1000f));
        priceView7.setText(NumberFormatUtils.formatFloat2(result.getHigh() / 1000f));
        priceView8.setText(NumberFormatUtils.formatFloat2(result.getLow() / 1000f));
        detailValue00.setText(NumberFormatUtils.formatWithUnit(result.getVolume() / 100f));
        priceView4.setText(NumberFormatUtils.formatWithUnit(result.getVolume() / 100f));
        priceView5.setText(NumberFormatUtils.formatWithUnit(result.getAmount()));
        detailValue01.setText(result.getOpenInterest() + "");
        detailValue02.setText("-");
        detailValue03.setText(NumberFormatUtils.formatFloat2(result.getPreSettle() / 1000f));
        detailValue04.setText(result.getInts() + "");
        detailValue05.setText(result.getOuts() + "");

        // Positive limit prices always get the color for value 1; zero limits get the neutral
        // color.
        if (result.getUpperLimit() > 0) {
            StockUtils.setColorByValue(1, detailValue06);
        } else {
            StockUtils.setColorByValue(0, detailValue06);
        }
        if (result.getLowerLimit() > 0) {
            StockUtils.setColorByValue(1, detailValue07);
        } else {
            StockUtils.setColorByValue(0, detailValue07);
        }
        detailValue06.setText(NumberFormatUtils.formatFloat2(result.getUpperLimit() / 1000f));
        detailValue07.setText(NumberFormatUtils.formatFloat2(result.getLowerLimit() / 1000f));
        need_clear = false;
        // Passes the day's open and high to the minute chart in price units.
        lineView.getMinuteChart().setOpenAndHigh(result.getOpen() / 1000f, result.getHigh() / 1000f);
    }

    /**
     * 展示第二条分时线合约的报价
     */
    private void showMinute(Stock.Quote result) {
        // A null quote leaves the second price line unchanged. Here the change is measured against
        // the previous close, and the percent divides getIncrease by 1000000: 1250000 gives 1.25
        // before formatting.
        if (result != null) {
            StockUtils.setColorByValue(result.getIncrease(), linePriceView);
            String price = StockUtils.formatChange(contractCode, result.getClose() / 1000f);
            String change = StockUtils.formatChange(contractCode, (result.getClose() - result.getPreClose()) / 1000f);
            String changePrecent = NumberFormatUtils.formatSigned((double) (result.getIncrease() / 1000000f)) + "%";
            linePriceView.setText(price + " (" + change + " " + changePrecent + ")");
            lineView1.getMinuteChart().setOpenAndHigh(result.getOpen() / 1000f, result.getHigh() / 1000f);
        }
    }

    @Override
    public void setOnFuTouchMoveListener(@NonNull QuotaView.OnFuTouchMoveListener onFuTouchMoveListener) {
        lineView.setOnFuTouchMoveListener(onFuTouchMoveListener);
        lineView1.setOnFuTouchMoveListener(onFuTouchMoveListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_future_line;
    }

    /**
     * 显示第二条分时线
     */
    @Override
    public void setSearchResult(String code, String name) {
        StockUtils.getMarketType(code);
        // Mode 0 collapses the header once a second line is added; other modes leave its size
        // unchanged.
        if (AppConfig.lineFullMode == 0) {
            setHeaderVisible(false);
        }
        // Both charts switch to single mode and the second one shows only its chart, so the two
        // stack inside the header.
        lineView.setChartMode(StockLineView.CHART_MODE_SINGLE);
        lineView1.setChartMode(StockLineView.CHART_MODE_SINGLE);
        lineView.setSoldAndBuyShow(false);
        lineViewShow.setVisibility(View.VISIBLE);
        this.contractCode = code;
        lineView1.setData(name, code, -1L);
        tvLine1Name.setText(name);
        lineView1.showOnlyChart();
        lineView1.setSoldAndBuyShow(lineView.isSoldAndBuyShow());
        lineView1.loadData();
        // A new priceTask replaces any earlier one on each call. It runs once here; refreshTask
        // never runs it, so the second contract's price line changes only when a new contract is
        // chosen.
        priceTask = new ApiTask<Stock.Quote>(getLazyKey(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                showMinute(quote);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                Stock.Quote quote = StockGrpcClient.INSTANCE.getRealInfoOrCache(contractCode, true);
                AppUtils.postToMain(() -> showMinute(quote));
                return StockGrpcClient.INSTANCE.getRealInfo(contractCode);
            }
        };
        if (priceTask != null) {
            priceTask.run();
        }
    }

    @Override
    public void initView(@NonNull View contentView, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        quoteList = (MyRecyclerView) contentView.findViewById(R.id.mrv);
        flRoot = (ViewGroup) contentView.findViewById(R.id.flRoot);
        View headerView = inflater.inflate(R.layout.fragment_future_headview, flRoot, false);
        titleRow0 = headerView.findViewById(R.id.ll_title0);
        titleRow1 = headerView.findViewById(R.id.ll_title1);
        totalRow = headerView.findViewById(R.id.llTotal);
        ivExpend = headerView.findViewById(R.id.iv_expend);
        lineView = (StockLineView) headerView.findViewById(R.id.lineView0);
        lineView1 = (StockLineView) headerView.findViewById(R.id.lineView1);
        priceView0 = (AutofitTextView) headerView.findViewById(R.id.tv0);
        priceView1 = (AutofitTextView) headerView.findViewById(R.id.tv1);
        priceView2 = (AutofitTextView) headerView.findViewById(R.id.tv2);
        priceView3 = (AutofitTextView) headerView.findViewById(R.id.tv3);
        priceView6 = (AutofitTextView) headerView.findViewById(R.id.tv4);
        priceView7 = (AutofitTextView) headerView.findViewById(R.id.tv5);
        priceView8 = (AutofitTextView) headerView.findViewById(R.id.tv6);
        priceView4 = (AutofitTextView) headerView.findViewById(R.id.tvl);
        priceView5 = (AutofitTextView) headerView.findViewById(R.id.tve);
        priceView0.setMaxLines(1);
        priceView1.setMaxLines(1);
        priceView2.setMaxLines(1);
        priceView3.setMaxLines(1);
        priceView6.setMaxLines(1);
        priceView7.setMaxLines(1);
        priceView8.setMaxLines(1);
        priceView4.setMaxLines(1);
        priceView5.setMaxLines(1);
        detailValue00 = (AutofitTextView) headerView.findViewById(R.id.tv00);
        detailValue01 = (AutofitTextView) headerView.findViewById(R.id.tv01);
        detailValue02 = (AutofitTextView) headerView.findViewById(R.id.tv02);
        detailValue03 = (AutofitTextView) headerView.findViewById(R.id.tv03);
        detailValue04 = (AutofitTextView) headerView.findViewById(R.id.tv04);
        detailValue05 = (AutofitTextView) headerView.findViewById(R.id.tv05);
        detailValue06 = (AutofitTextView) headerView.findViewById(R.id.tv06);
        detailValue07 = (AutofitTextView) headerView.findViewById(R.id.tv07);
        detailValue00.setMaxLines(1);
        detailValue01.setMaxLines(1);
        detailValue02.setMaxLines(1);
        detailValue03.setMaxLines(1);
        detailValue04.setMaxLines(1);
        detailValue05.setMaxLines(1);
        detailValue06.setMaxLines(1);
        detailValue07.setMaxLines(1);
        quoteList.addHeaderView(headerView);
        lineViewHide = headerView.findViewById(R.id.ll_line);
        lineViewShow = headerView.findViewById(R.id.fl_line1);
        tvLine1Name = (TextView) headerView.findViewById(R.id.tv_line1_name);
        linePriceView = (TextView) headerView.findViewById(R.id.tv_line1_price);
        //定义折线图的关闭事件
        headerView.findViewById(R.id.tv_line1_close).setOnClickListener(new View.OnClickListener() {
            // Closing restores the main chart's setting mode, and for any nonzero lineFullMode it
            // shows the buy and sell view and the full header; mode 0 keeps both collapsed.
            @Override
            public void onClick(View v) {
                //点击收起小折线图
                lineViewShow.setVisibility(View.GONE);
                lineView.setChartMode(StockLineView.CHART_MODE_SETTING);
                lineView.setSoldAndBuyShow(AppConfig.lineFullMode != 0);
                boolean fullShow = AppConfig.lineFullMode != 0;
                setHeaderVisible(fullShow);
            }
        });
        //设置推演图的位置回调
        lineView.setOnPositionListener(new StockLineView.OnPositionListener() {
            /**
             * 分时十字线回调
             * @param dv 当前点数据源
             * @param dv0 前一个点数据源
             * @param preClose 昨收
             */
            @Override
            public void onMinutePosition(@Nullable DateValueEntity dv, @Nullable DateValueEntity dv0, float preClose, @Nullable List<Long> target) {
                isPaused = true;
                showMinutePosition(dv, dv0, preClose, target);
            }

            /**
             * K线图十字线回调
             * @param dv 当前点数据源
             * @param dv0 前一个点数据源
             */
            @Override
            public void onDayPosition(@NonNull OHLCEntity dv, @Nullable OHLCEntity dv0, @Nullable List<Long> values) {
                isPaused = true;
                showKlinePosition(dv, dv0, values);
            }

            /**
             * 取消十字线
             */
            @Override
            public void onIntent() {
                isPaused = false;
                if (quote != null) {
                    showQuote(quote);
                }
            }

        });
    }

    /**
     * Set by the crosshair callbacks and read by showQuote; it only pauses header updates, not the
     * refresh task.
     */
    public boolean isPaused = false;

    /**
     * Candle values are already in price units, so nothing is divided by 1000. The change and its
     * color compare with the previous candle's close, and nothing is computed for the first candle
     * without one. Index 5 of target fills the amount cell, and detailValue00 gets the previous
     * candle's close.
     */
    private void showKlinePosition(OHLCEntity dv, OHLCEntity dv0, List<Long> target) {
        if (dv == null) {
            return;
        }
        priceView0.setText(StockUtils.formatChange(stockCode, dv.getClose()));
        if (dv0 != null) {
            float[] diffs = StockUtils.calcChange(dv.getClose(), dv0.getClose(), null, priceView0, priceView1, priceView2, priceView3, priceView6);
            priceView1.setText(StockUtils.formatChange(stockCode, diffs[0]));
            priceView2.setText(NumberFormatUtils.formatSigned((double) diffs[1]) + "%");
            if (dv.getClose() > 0) {
                StockUtils.setColorByValue(diffs[1], priceView0, priceView1, priceView2, priceView3, priceView6);
            } else {
                StockUtils.setColorByValue(0, priceView0, priceView1, priceView2, priceView3, priceView6);
            }
        }
        priceView4.setText(NumberFormatUtils.formatWithUnit(dv.getVol()));
        priceView5.setText(NumberFormatUtils.formatWithUnit((long) target.get(5)));
        priceView3.setText(dv.getOpen() == 0 ? "-" : StockUtils.formatChange(stockCode, dv.getOpen()));
        if (dv0 != null) {
            priceView6.setText(StockUtils.formatChange(stockCode, dv0.getClose()));
        }
        priceView7.setText(StockUtils.formatChange(stockCode, dv.getHigh()));
        priceView8.setText(StockUtils.formatChange(stockCode, dv.getLow()));
        if (dv0 != null) {
            detailValue00.setText(StockUtils.formatChange(stockCode, dv0.getClose()));
        }
    }

    /**
     * 显示推演图分时价格数据
     */
    private void showMinutePosition(DateValueEntity dv, DateValueEntity dv0, float preClose, List<Long> target) {
        // The change is measured against the preClose passed in. With a target list, open, high
        // and low come from the stored day quote (0 when none), indexes 4 and 5 fill the volume
        // and amount cells, and detailValue00 shows the quote's previous close.
        if (dv == null) {
            return;
        }
        //价格差值看昨收
        priceView0.setText(StockUtils.formatChange(stockCode, dv.getValue()));
        float[] diffs = StockUtils.calcChange(dv.getValue(), preClose, null, priceView0, priceView1, priceView2, priceView3, priceView6);
        priceView2.setText(NumberFormatUtils.formatSigned((double) diffs[1]) + "%");
        priceView1.setText(StockUtils.formatChange(stockCode, diffs[0]));
        //劫持右侧数据
        if (target != null) {
            priceView3.setText(StockUtils.formatChange(stockCode, quote != null ? quote.getOpen() / 1000f : 0));
            priceView7.setText(StockUtils.formatChange(stockCode, quote != null ? quote.getHigh() / 1000f : 0));
            priceView8.setText(StockUtils.formatChange(stockCode, quote != null ? quote.getLow() / 1000f : 0));
            priceView4.setText(NumberFormatUtils.formatWithUnit((long) target.get(4)));
            priceView5.setText(NumberFormatUtils.formatWithUnit((long) target.get(5)));
            detailValue00.setText(quote != null ? NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f) : "0");
        }
    }

    /**
     * Gives every row the same layout and item type 0, and writes each string into that row's
     * R.id.tv text view.
     */
    public class QuoteAdapter extends BaseRecyclerViewAdapter<String> {

        public QuoteAdapter(List<String> list) {
            super(list);
        }

        @Override
        public int getLayoutID(int itemType) {
            return R.layout.future_line_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String item, int itemType) {
            int res = R.id.tv;
            holder.setText2(res, item);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }
    }
}
