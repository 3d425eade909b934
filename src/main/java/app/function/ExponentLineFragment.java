/*
 * Shows an index's live quote header, its main chart and an optional second chart for a searched
 * stock, inside a pull-to-refresh list whose fixed content is one header view. bindView inflates
 * the header and binds its views, initData reads code, name and groupId from the arguments,
 * initNet builds quoteTask, and initListeners wires gestures, scrolling and period changes;
 * reloadData, refreshRunnable and setResume depend on those having run. Quotes flow from
 * StockGrpcClient through quoteTask into showQuote. Chart cursor callbacks set dataReady so that
 * showDateValue and showOhlc own the header until onIntent hands it back. Scroll position decides,
 * through showDetail and currentState, which title is posted to KLineActivity over EventBus.
 */
package app.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.OHLCEntity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.EventVpEnable;
import com.syvenex.jrwx.model.market.stock.Quote;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.StockLineView;

import app.api.StockGrpcClient;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.Logger;
import app.util.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

import stock.Stock;

public class ExponentLineFragment extends KLineFragment {

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    public String name;
    public String code;
    /**
     * Starts at -1, but initData overwrites it with Bundle.getLong whenever arguments exist, and
     * that call yields 0 when the key is absent.
     */
    public long groupId = -1;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chart area keeps its expanded size while the comparison chart is showing or when
        // lineFullMode is 1.
        setLineLayoutVisible(chartLayout.getVisibility() == View.VISIBLE || AppConfig.lineFullMode == 1);
    }

    /**
     * Running sum of the list's vertical scroll deltas; it is saved under "totalDy" and restored
     * in bindView so the title choice survives recreation.
     */
    public int totalScrollY;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("totalDy", totalScrollY);
    }

    @Override
    public void setPause() {
        super.setPause();
        // Cancels the pending periodic refresh so a hidden page stops polling.
        BaseLazyFragment.sHelper.cancel(refreshRunnable);
    }

    @Override
    public void setResume() {
        super.setResume();
        // Restarts polling and reloads the main chart. The sub chart only has a stock after
        // setSearchResult makes chartLayout visible, so it is reloaded only in that case.
        BaseLazyFragment.sHelper.schedule(refreshRunnable);
        mainLineView.loadData();
        if (chartLayout.getVisibility() == View.VISIBLE) {
            subLineView.loadData();
        }
    }

    @Override
    public void reload() {
        // Reports the loading state first; showQuote later reports 1 for a quote or -1 for a null
        // one.
        if (activity != null) {
            activity.loadComplet(0);
        }
        reloadData();
        BaseLazyFragment.sHelper.schedule(refreshRunnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exponent_line;
    }

    public StockLineView mainLineView;
    public StockLineView subLineView;
    public MyRecyclerView recyclerView;
    public View headView;
    /**
     * Created in initNet; reloadData and refreshRunnable call it directly, so initNet must have
     * run before either is used.
     */
    public ApiTask quoteTask;
    public ApiTask stockTask;

    public List<String> itemNames = new ArrayList<>();

    public GestureDetector gestureDetector;

    /**
     * currentState flips between INITIAL_STATE and expandedState so that each crossing of the
     * header threshold posts one title event rather than one per scroll callback. Starting at
     * INITIAL_STATE means the first scroll callback below the threshold posts the code title.
     */
    public static final int INITIAL_STATE = 1;
    public int currentState = INITIAL_STATE;
    public int expandedState = 2;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.warn("code =" + code + name + " 当前可见");
            // code is null until initData has read the arguments, so visibility changes before
            // that neither start nor stop polling.
            if (code != null) {
                setResume();
            }
        } else {
            Logger.warn("code =" + code + name + " 不可见");
            if (code != null) {
                setPause();
            }
        }
    }

    @Override
    public void setOnFuTouchMoveListener(@NonNull QuotaView.OnFuTouchMoveListener onTouchMoveListener) {
        mainLineView.setOnFuTouchMoveListener(onTouchMoveListener);
        subLineView.setOnFuTouchMoveListener(onTouchMoveListener);
    }

    public TextView lineNameView;
    public TextView linePriceView;//第二个线图股票的价格

    public View totalLayout;
    public View titleLayout0;
    public View titleLayout1;
    public View expandIcon;
    public View lineLayout;

    public View chartLayout;

    /**
     * Used by pull-to-refresh and reload; it runs the quote task once and, unlike refreshRunnable,
     * does not arrange a next round itself.
     */
    public void reloadData() {
        mainLineView.refresh();
        quoteTask.run();
    }

    // Periodic refresh: reloads the chart and re-runs the quote task, which schedules the next round
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            mainLineView.refresh();
            quoteTask.execute2(() -> StockUtils.scheduleRefresh(getUserVisibleHint(),
                    BaseLazyFragment.sHelper, refreshRunnable, code));
        }
    };

    public AutofitTextView priceView, changeView, changePctView;
    public AutofitTextView lowView, preCloseView, openView;
    public AutofitTextView highView, volumeView, amountView;

    public AutofitTextView upsView, downsView, amplitudeView;
    public AutofitTextView flatsView, lowSubView, preCloseSubView;

    public boolean firstLoad = true;

    @Override
    public StockLineView getLineView() {
        return mainLineView;
    }

    @Override
    public String getCurrentPrice() {
        return priceText;
    }

    @Override
    public String getLazyKey() {
        // Appending code gives each index page its own task key; stockTask reuses this same key.
        return super.getLazyKey() + code;
    }

    /**
     * Runs twice per quoteTask round: once with the cached quote posted from the background thread
     * and once with the fresh result. The quote is stored either way, but while dataReady is true
     * the chart cursor owns the header, so display stops there until onIntent replays the stored
     * quote. A null quote reports -1 and stops polling.
     */
    private void showQuote(Quote quote) {
        // Ends the pull-to-refresh spinner before any early return so it never stays open.
        recyclerView.refreshComplete();
        if (quote != null) {
            this.quote = quote;
            if (dataReady) {
                return;
            }
            if (activity != null) {
                activity.loadComplet(1);
            }
            // A zero close means no price yet, so the colour is neutral rather than taken from the
            // increase.
            if (quote.getClose() > 0) {
                StockUtils.setColorByValue(quote.getIncrease(), new TextView[]{priceView, changeView, changePctView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{priceView, changeView, changePctView});
            }
            // Open, high and low are coloured by their distance from the previous close: an open
            // of 3200000 against a previous close of 3180000 gives +20000, the rising colour.
            if (quote.getOpen() > 0) {
                StockUtils.setColorByValue(quote.getOpen() - quote.getPreClose(), new TextView[]{openView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{openView});
            }
            if (quote.getHigh() > 0) {
                StockUtils.setColorByValue(quote.getHigh() - quote.getPreClose(), new TextView[]{highView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{highView});
            }
            if (quote.getLow() > 0) {
                StockUtils.setColorByValue(quote.getLow() - quote.getPreClose(), new TextView[]{lowSubView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{lowSubView});
            }
            // Advancers are always coloured as rising and decliners as falling, unless their count
            // is zero.
            if (quote.getUps() > 0) {
                StockUtils.setColorByValue(1, new TextView[]{upsView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{upsView});
            }
            if (quote.getDowns() > 0) {
                StockUtils.setColorByValue(-1, new TextView[]{downsView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{downsView});
            }

            // Prices arrive as integers in thousandths, so a close of 3215480 becomes 3215.48f.
            // Index 0 of the result is shown as the absolute change and index 1 as the percentage.
            float[] changes = StockUtils.calcChange(quote.getClose() / 1000f, quote.getPreClose() / 1000f);

            priceText = NumberFormatUtils.formatFloat2(quote.getClose() / 1000f);
            changeText = NumberFormatUtils.formatSigned(changes[0]);
            changePctText = NumberFormatUtils.formatSigned(changes[1]) + "%";

            priceView.setText(priceText);
            changeView.setText(changeText);
            changePctView.setText(changePctText);

            // The title follows the scroll position set in onScrolled: the price line once the
            // header has scrolled past, otherwise the market code.
            if (showDetail) {
                EventBus.getDefault().post(new KLineActivity.KlineTitle(quote.getCode(),
                        priceText + " " + changeText + " " + changePctText, 0L, 0));
            } else {
                EventBus.getDefault().post(new KLineActivity.KlineTitle(quote.getCode(),
                        StockUtils.toMarketCode(quote.getCode()), 0L, 0));
            }

            openView.setText(NumberFormatUtils.formatFloat2(quote.getOpen() / 1000f));
            highView.setText(NumberFormatUtils.formatFloat2(quote.getHigh() / 1000f));
            // Volume is divided by 100 before unit formatting; the amount is formatted as
            // received.
            volumeView.setText(NumberFormatUtils.formatFloatWithUnit(quote.getVolume() / 100f));
            amountView.setText(NumberFormatUtils.formatWithUnit(quote.getAmount()));

            lowView.setText(NumberFormatUtils.formatFloat2(quote.getLow() / 1000f));
            preCloseView.setText(NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f));

            preCloseSubView.setText(NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f));
            lowSubView.setText(NumberFormatUtils.formatFloat2(quote.getLow() / 1000f));

            amplitudeView.setText(NumberFormatUtils.formatFloat2(quote.getAmplitude() / 1000f) + "%");

            upsView.setText("" + quote.getUps());
            downsView.setText("" + quote.getDowns());
            flatsView.setText("" + quote.getFlats());

            // After the first displayed quote, initNet no longer reports the loading state.
            firstLoad = false;
            // The minute chart receives open and high converted from thousandths to prices.
            mainLineView.getMinuteChart().setOpenAndHigh((float) quote.getOpen() / 1000, (float) quote.getHigh() / 1000);
        } else if (activity != null) {
            activity.loadComplet(-1);
            BaseLazyFragment.sHelper.cancel(refreshRunnable);
        }
    }

    private void setLineLayoutVisible(boolean visible) {
        int height = getResources().getDimensionPixelSize(R.dimen.stock_title_height2);
        StockUtils.resizeChart(getContext(), lineLayout, visible, mainLineView, height);
    }

    public String priceText = "";
    public String changeText = "";
    public String changePctText = "";


    /**
     * True once the header has scrolled past; showQuote reads it to choose which title to post.
     */
    public boolean showDetail;

    @Override
    public void initListeners() {
        // The detector only sees touches forwarded from titleLayout0.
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
                // In the "time" line type drags are ignored here. Otherwise a drag with vertical
                // movement over 10 px since the last callback is ignored; a leftward drag from
                // x=200 to x=180 (20 > 10) posts EventVpEnable(3) and a rightward one posts 2.
                // Every path returns false, so the touch is never consumed.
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
                    return false;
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
        titleLayout0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the title's own click and toggle handling still receive the
                // event.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        StockUtils.setupToggleListeners(titleLayout0, titleLayout1, expandIcon, totalLayout, recyclerView);

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                reloadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY += dy;
                // Once the header is scrolled past, the title shows the price line instead of the code
                if (totalScrollY > titleLayout0.getMeasuredHeight()) {
                    // Example: with a header 300 px tall, a summed scroll of 320 posts the price
                    // title once and moves currentState to INITIAL_STATE; scrolling back to 300 or
                    // less posts the code title and moves it to 2.
                    if (currentState == expandedState) {
                        EventBus.getDefault().post(new KLineActivity.KlineTitle(code,
                                priceText + " " + changeText + " " + changePctText, 0L, 0));
                        currentState = INITIAL_STATE;
                    }
                    showDetail = true;
                } else {
                    if (currentState != expandedState) {
                        EventBus.getDefault().post(new KLineActivity.KlineTitle(code,
                                StockUtils.toMarketCode(code), 0L, 0));
                        currentState = 2;
                    }
                    showDetail = false;
                }
            }
        });

        // A period change on the main chart also reloads the comparison chart, so both show the
        // same period while it is visible.
        mainLineView.setOnPeriodChangedListener(period -> {
            if (chartLayout.getVisibility() == View.VISIBLE) {
                subLineView.loadData();
            }
        });
    }

    @Override
    public void initData() {
        // The cast requires the host to be a KLineActivity; other methods still guard activity
        // against null.
        activity = ((KLineActivity) getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            code = bundle.getString("code");
            bundle.getBoolean("showMnkx", false);
            groupId = bundle.getLong("groupId");
        }
        // The header is added before the adapter is set so it sits above the item rows.
        mainLineView.setData(name, code, groupId);
        recyclerView.addHeaderView(headView);
        recyclerView.setAdapter(new ExponentItemAdapter(itemNames));
        // Only pull-to-refresh is used; onLoadMore does nothing, so load-more is turned off.
        recyclerView.setEnableLoadMore(false);
    }

    /**
     * Binds each string of itemNames into R.id.tv of one row layout; getItemType always returns 0,
     * so there is a single view type.
     */
    public class ExponentItemAdapter extends BaseRecyclerViewAdapter<String> {
        public ExponentItemAdapter(List<String> list) {
            super(list);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.exponent_line_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int index, String item, int viewType) {
            holder.setText2(R.id.tv, item);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }
    }


    public KLineActivity activity;

    /**
     * True while the chart reports a cursor position through OnPositionListener; it stops
     * showQuote from overwriting the header with live values.
     */
    public boolean dataReady = false;

    @Override
    public void initNet() {
        super.initNet();
        // Only the first load shows the loading state.
        if (activity != null && firstLoad) {
            activity.loadComplet(0);
        }
        quoteTask = new ApiTask<Quote>(getLazyKey(), false) {
            @Override
            public void onResult(Quote data) {
                showQuote(data);
            }

            @Override
            public Quote doInBackground() throws ApiException {
                // The cached quote is shown at once on the main thread, and the fresh quote
                // returned here goes to onResult, so showQuote runs twice. If the cached value is
                // null, showQuote takes its null branch, reporting -1 and cancelling the refresh
                // before the fresh result arrives.
                Quote quote = StockGrpcClient.INSTANCE.getIndexQuoteOrCache(code, true);
                AppUtils.postToMain(() -> showQuote(quote));
                return StockGrpcClient.INSTANCE.getIndexQuote(code);
            }
        };
    }

    @Override
    public void bindView(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        recyclerView = view.findViewById(R.id.mrv);
        // The header is inflated without a parent because initData adds it to the list; every
        // quote view and both charts live inside it.
        headView = inflater.inflate(R.layout.fragment_exponent_line_head, null, false);
        subLineView = headView.findViewById(R.id.lineView1);
        mainLineView = headView.findViewById(R.id.lineView0);

        priceView = headView.findViewById(R.id.tv0);
        changeView = headView.findViewById(R.id.tv1);
        changePctView = headView.findViewById(R.id.tv2);

        lowView = headView.findViewById(R.id.tvd);
        preCloseView = headView.findViewById(R.id.tvzs);
        openView = headView.findViewById(R.id.tv3);

        highView = headView.findViewById(R.id.tv4);
        volumeView = headView.findViewById(R.id.tv5);
        amountView = headView.findViewById(R.id.tv6);

        // One line per value lets AutofitTextView shrink the text instead of wrapping it.
        priceView.setMaxLines(1);
        changeView.setMaxLines(1);
        changePctView.setMaxLines(1);
        lowView.setMaxLines(1);
        preCloseView.setMaxLines(1);
        openView.setMaxLines(1);
        highView.setMaxLines(1);
        volumeView.setMaxLines(1);
        amountView.setMaxLines(1);

        preCloseSubView = headView.findViewById(R.id.tv00);
        lowSubView = headView.findViewById(R.id.tv01);
        amplitudeView = headView.findViewById(R.id.tv02);
        upsView = headView.findViewById(R.id.tv03);
        downsView = headView.findViewById(R.id.tv04);
        flatsView = headView.findViewById(R.id.tv05);

        preCloseSubView.setMaxLines(1);
        lowSubView.setMaxLines(1);
        amplitudeView.setMaxLines(1);
        upsView.setMaxLines(1);
        downsView.setMaxLines(1);
        flatsView.setMaxLines(1);

        totalLayout = headView.findViewById(R.id.llTotal);
        titleLayout0 = headView.findViewById(R.id.ll_title0);
        titleLayout1 = headView.findViewById(R.id.ll_title1);
        expandIcon = headView.findViewById(R.id.iv_expend);
        lineLayout = headView.findViewById(R.id.ll_line);

        // Restores the scroll sum written in onSaveInstanceState so the threshold test in
        // onScrolled resumes from the same place.
        if (savedInstanceState != null) {
            totalScrollY = savedInstanceState.getInt("totalDy");
        }

        // Stays hidden until setSearchResult; its visibility is the flag that onResume, setResume
        // and the period listener test.
        chartLayout = headView.findViewById(R.id.fl_line1);
        lineNameView = headView.findViewById(R.id.tv_line1_name);
        linePriceView = headView.findViewById(R.id.tv_line1_price);

        // Closing the comparison hides it, returns the main chart to setting mode, and restores
        // the buy/sell panel and chart size according to lineFullMode.
        headView.findViewById(R.id.tv_line1_close).setOnClickListener(v -> {
            chartLayout.setVisibility(View.GONE);
            mainLineView.setChartMode(StockLineView.CHART_MODE_SETTING);
            mainLineView.setSoldAndBuyShow(AppConfig.lineFullMode != 0);
            setLineLayoutVisible(AppConfig.lineFullMode != 0);
        });

        mainLineView.setOnPositionListener(new StockLineView.OnPositionListener() {
            @Override
            public void onMinutePosition(@Nullable DateValueEntity current, @Nullable DateValueEntity lastPoint,
                                       float preClose, @Nullable List<Long> sxList) {
                dataReady = true;
                showDateValue(current, lastPoint, preClose, sxList);
            }

            @Override
            public void onDayPosition(@NonNull OHLCEntity current, @Nullable OHLCEntity pre,
                                        @Nullable List<Long> sxList) {
                dataReady = true;
                showOhlc(current, pre, sxList);
            }

            // Ends cursor mode: clearing dataReady lets showQuote write the header again, and the
            // stored quote is replayed at once.
            @Override
            public void onIntent() {
                dataReady = false;
                if (quote != null) {
                    showQuote(quote);
                }
            }
        });
    }


    public Quote quote;

    /**
     * Prices and change come from thousandths, and the increase from millionths, so 1250000 shows
     * as 1.25%. A null quote leaves the line unchanged.
     */
    private void showStockQuote(Stock.Quote stockQuote) {
        if (stockQuote != null) {
            StockUtils.setColorByValue(stockQuote.getIncrease(), new TextView[]{linePriceView});
            String linePrice = StockUtils.formatChange(stockCode, (float) stockQuote.getClose() / 1000);
            String lineChange = StockUtils.formatChange(stockCode, (float) (stockQuote.getClose() - stockQuote.getPreClose()) / 1000);
            String linePct = NumberFormatUtils.formatSigned((double) ((float) stockQuote.getIncrease() / 1000000)) + "%";
            linePriceView.setText(linePrice + " (" + lineChange + " " + linePct + ")");
            subLineView.getMinuteChart().setOpenAndHigh((float) stockQuote.getOpen() / 1000, (float) stockQuote.getHigh() / 1000);
        }
    }

    /**
     * Shows a minute-chart cursor point: price and change are measured from the point value
     * against preClose, while open, high, low and previous close come from the stored quote (0
     * when none yet). Index codes read volume from sxList index 4 and amount from 8; other codes
     * read volume from 4, amount from 5 and low from 2 in thousandths, so sxList needs at least 9
     * or 6 entries respectively.
     */
    private void showDateValue(DateValueEntity current, DateValueEntity lastPoint,
                               float preClose, List<Long> sxList) {
        // A null point leaves the header as it was.
        if (current == null) {
            return;
        }
        priceView.setText(StockUtils.formatChange(code, current.getValue()));
        float[] values = StockUtils.calcChange(current.getValue(),
                preClose, null, new TextView[]{priceView, changeView, changePctView,
                        openView, highView, lowView});
        changePctView.setText(NumberFormatUtils.formatSigned(values[1]) + "%");
        changeView.setText(StockUtils.formatChange(code, values[0]));
        if (sxList != null) {
            if (StockUtils.isIndexCode(code)) {
                volumeView.setText(NumberFormatUtils.formatWithUnit(sxList.get(4).longValue()));
                openView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getOpen() / 1000f : 0.f));
                highView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getHigh() / 1000f : 0.f));
                lowView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getLow() / 1000f : 0.f));
                amountView.setText(NumberFormatUtils.formatWithUnit(sxList.get(8).longValue()));
                preCloseView.setText(quote != null ? StockUtils.formatChange(code, quote.getPreClose() / 1000f) : "0");
                preCloseSubView.setText(quote != null ? StockUtils.formatChange(code, quote.getPreClose() / 1000f) : "0");
                lowSubView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getLow() / 1000f : 0.f));
            } else {
                openView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getOpen() / 1000f : 0.f));
                highView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getHigh() / 1000f : 0.f));
                lowView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getLow() / 1000f : 0.f));
                volumeView.setText(NumberFormatUtils.formatWithUnit(sxList.get(4).longValue()));
                amountView.setText(NumberFormatUtils.formatWithUnit(sxList.get(5).longValue()));
                preCloseView.setText(quote != null ? NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f) : "0");
                lowView.setText(NumberFormatUtils.formatFloat2(sxList.get(2).longValue() / 1000f));
                preCloseSubView.setText(quote != null ? NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f) : "0");
                lowSubView.setText(StockUtils.formatChange(code,
                        quote != null ? quote.getLow() / 1000f : 0.f));
            }
        }
    }

    /**
     * Shows a candle under the cursor, measuring change against the previous candle's close.
     * Without a previous candle, the change fields and colours keep their last values and the
     * previous close shows "-". A zero open, high or low shows "-".
     */
    private void showOhlc(OHLCEntity current, OHLCEntity prev, List<Long> sxList) {
        if (current == null) {
            return;
        }
        priceView.setText(StockUtils.formatChange(code, current.getClose()));
        if (prev != null) {
            float[] values = StockUtils.calcChange(current.getClose(),
                    prev.getClose(), null, new TextView[]{priceView, changeView, changePctView,
                            openView, highView, lowView});
            changeView.setText(StockUtils.formatChange(code, values[0]));
            changePctView.setText(NumberFormatUtils.formatSigned(values[1]) + "%");
            // A zero close gets the neutral colour instead of the percentage's sign.
            if (current.getClose() > 0) {
                StockUtils.setColorByValue(values[1], new TextView[]{priceView, changeView, changePctView,
                        openView, highView, lowView});
            } else {
                StockUtils.setColorByValue(0, new TextView[]{priceView, changeView, changePctView,
                        openView, highView, lowView});
            }
        }

        lowView.setText(current.getLow() == 0 ? "-" : NumberFormatUtils.formatFloat2(current.getLow()));
        preCloseView.setText(prev != null ? NumberFormatUtils.formatFloat2(prev.getClose()) : "-");
        openView.setText(current.getOpen() == 0 ? "-" : NumberFormatUtils.formatFloat2(current.getOpen()));
        highView.setText(current.getHigh() == 0 ? "-" : NumberFormatUtils.formatFloat2(current.getHigh()));

        // Volume comes from the candle itself; the amount comes from sxList index 5 and is left
        // unchanged when sxList is null.
        volumeView.setText(NumberFormatUtils.formatWithUnit(current.getVol()));
        if (sxList != null) {
            amountView.setText(NumberFormatUtils.formatWithUnit(sxList.get(5).longValue()));
        }

        preCloseSubView.setText(prev != null ? NumberFormatUtils.formatFloat2(prev.getClose()) : "-");
        lowSubView.setText(current.getLow() == 0 ? "-" : NumberFormatUtils.formatFloat2(current.getLow()));
    }

    /**
     * The compared stock set by setSearchResult; stockTask reads this field each time it runs
     * rather than capturing the parameter.
     */
    public String stockCode;

    /**
     * The code and name parameters hide the index fields, so here they name the searched stock.
     * Both charts switch to single mode, the main buy/sell panel is hidden, and chartLayout is
     * shown so later setResume calls and period changes also reload the sub chart. stockTask is
     * rebuilt on each search and runs once; refreshRunnable does not repeat it.
     */
    @Override
    public void setSearchResult(String code, String name) {
        StockUtils.getMarketType(code);
        // The chart area is enlarged here only when lineFullMode is 0; the close button sizes it
        // again from lineFullMode.
        if (AppConfig.lineFullMode == 0) {
            setLineLayoutVisible(true);
        }

        mainLineView.setChartMode(StockLineView.CHART_MODE_SINGLE);
        subLineView.setChartMode(StockLineView.CHART_MODE_SINGLE);
        mainLineView.setSoldAndBuyShow(false);
        chartLayout.setVisibility(View.VISIBLE);

        stockCode = code;
        subLineView.setData(name, code, -1);

        lineNameView.setText(name);
        subLineView.showOnlyChart();
        // Copies the main chart's flag, which was just set to false.
        subLineView.setSoldAndBuyShow(mainLineView.isSoldAndBuyShow());
        subLineView.loadData();

        stockTask = new ApiTask<Stock.Quote>(getLazyKey(), false) {
            @Override
            public void onResult(Stock.Quote data) {
                showStockQuote(data);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                // Same cached-then-fresh order as quoteTask, so showStockQuote runs twice per run;
                // it ignores a null quote.
                Stock.Quote quote = StockGrpcClient.INSTANCE.getRealInfoOrCache(stockCode, true);
                AppUtils.postToMain(() -> showStockQuote(quote));
                return StockGrpcClient.INSTANCE.getRealInfo(stockCode);
            }
        };

        if (stockTask != null) {
            stockTask.run();
        }
    }
}
