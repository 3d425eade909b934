/*
 * Shows one ranked stock list, chosen by the integer "type" intent extra, in a pull-to-refresh
 * recycler view. initData reads the type, sets the titles and picks the starting sort direction.
 * initNet creates IncreaseListNetRunnable and runs it; its doInBackground asks StockGrpcClient for
 * up to 150 rows in the current direction and turns each quote into a DataBean whose incrate field
 * holds the scaled ranking value. onPostExecute replaces the shared mList, re-sorts it locally for
 * index futures and STAR, and notifies MyAdapter. Pull-to-refresh reruns the same task, and the
 * sort toggle either reruns it or sorts mList in place.
 */
package com.syvenex.jrwx.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.StockGrpcClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import com.syvenex.jrwx.R;
import app.util.ApiTask;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.jrwx.model.IncreaseTopList;
import com.syvenex.jrwx.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import stock.Stock;

public final class StockAndZFBActivity extends BaseActivity {
    /**
     * These type codes are the values of the "type" extra, and initData, doInBackground and
     * fillData each branch on them; any code outside 0..7 gets no title and an empty list.
     */
    public static final int TYPE_ETF = 7;
    public static final int TYPE_FALL = 1;
    public static final int TYPE_INDEX_FUTURES = 5;
    public static final int TYPE_RISE = 0;
    public static final int TYPE_STAR = 6;
    public static final int TYPE_TURNOVER = 2;
    public static final int TYPE_VOLUME = 4;
    public static final int TYPE_VOLUME_RATIO = 3;
    /**
     * This instance exposes the type codes through getters and builds the launch intent in start.
     */
    public static final StockAndZFBActivity.Companion Companion = new StockAndZFBActivity.Companion();
    /**
     * Maps each view id to its View; findCachedViewById creates it on first use and clearViewCache
     * empties it.
     */
    public HashMap _$_findViewCache;
    /**
     * The adapter is built around this list, and the code only changes it in place (clear, addAll,
     * sortWith) followed by notifyDataSetChanged, never by replacing it.
     */
    public final ArrayList<IncreaseTopList.DataBean> mList = new ArrayList<>();
    /**
     * Field initializers run in declaration order, so mList already exists when this adapter is
     * created; if this field were moved above mList, the adapter would receive null.
     */
    public StockAndZFBActivity.MyAdapter myAdapter = new StockAndZFBActivity.MyAdapter(mList);
    /**
     * This is assigned only in initNet; the refresh and sort-toggle handlers call run() on it, so
     * they rely on initNet having run first.
     */
    public ApiTask<List<IncreaseTopList.DataBean>> netRunnable;
    /**
     * false means descending, which is the default; the value is sent to every server call that
     * takes an order flag and also picks the local comparators.
     */
    public boolean sortAsAsc;
    /**
     * Starts as TYPE_RISE and is replaced by the intent extra in initData; the background task and
     * fillData read it each time they run.
     */
    public int type = TYPE_RISE;

    public static void start(Context context, int type) {
        Companion.start(context, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches use the same bar settings and differ only in the color resources; dark
        // status-bar icons are enabled only in day mode, where the title bar is light.
        if (StockUtils.isNightMode()) {
            ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme_night).navigationBarColor(R.color.bg_title_theme_night).fitsSystemWindows(true)
                    .statusBarDarkFont(false).init();
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme).navigationBarColor(R.color.bg_title_theme).fitsSystemWindows(true)
                    .statusBarDarkFont(true).init();
        }

    }

    @Override
    public void clearViewCache() {
        // Empties the map but keeps it, so later lookups refill it instead of creating it again.
        HashMap viewCache = this._$_findViewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        ((MyRecyclerView)this.findCachedViewById(R.id.mrv)).setAdapter(this.myAdapter);
        ((MyRecyclerView)this.findCachedViewById(R.id.mrv)).setEnableLoadMore(false);
        // A missing extra defaults to 0, which is TYPE_RISE.
        int intentType = this.getIntent().getIntExtra("type", 0);
        this.type = intentType;
        if (intentType == TYPE_RISE) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("涨幅榜");
        } else if (intentType == TYPE_FALL) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("跌幅榜");
            // The fall list starts with sortAsAsc set to true, so its first fetch asks the same
            // increase endpoint as the rise list for ascending order, and the arrow is set to
            // match.
            this.sortAsAsc = true;
            ((ImageView)this.findCachedViewById(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_up);
        } else if (intentType == TYPE_INDEX_FUTURES) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("股指期货");
        } else if (intentType == TYPE_VOLUME) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("成交量榜");
            // Volume, turnover and volume ratio also rename the sort column header, because tv3
            // shows that metric instead of a percentage change.
            titleView = (TextView)this.findCachedViewById(R.id.tvSortTitle);
            titleView.setText("成交量");
        } else if (intentType == TYPE_TURNOVER) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("换手率榜");
            titleView = (TextView)this.findCachedViewById(R.id.tvSortTitle);
            titleView.setText("换手率");
        } else if (intentType == TYPE_VOLUME_RATIO) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("量比榜");
            titleView = (TextView)this.findCachedViewById(R.id.tvSortTitle);
            titleView.setText("量比");
        } else if (intentType == TYPE_STAR) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("科创板");
        } else if (intentType == TYPE_ETF) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("ETF");
        }

    }

    @Override
    public void initEvent() {
        ((ImageView)this.findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StockAndZFBActivity.this.finish();
            }
        });
        ((LinearLayout)this.findCachedViewById(R.id.llSort)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The direction is flipped before anything else, so the arrow, the refetch and the
                // local sort all use the new value.
                StockAndZFBActivity.this.sortAsAsc = !StockAndZFBActivity.this.sortAsAsc;
                if (StockAndZFBActivity.this.sortAsAsc) {
                    ((ImageView)StockAndZFBActivity.this.findCachedViewById(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_up);
                } else {
                    ((ImageView)StockAndZFBActivity.this.findCachedViewById(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_down);
                }

                int currentType = StockAndZFBActivity.this.type;
                // Types ranked by the server fetch again with the new direction; only index
                // futures and STAR are reordered in memory, using the same comparators that
                // onPostExecute uses after a refresh.
                if (currentType != StockAndZFBActivity.Companion.getTYPE_INDEX_FUTURES() && currentType != StockAndZFBActivity.Companion.getTYPE_STAR()) {
                    StockAndZFBActivity.this.netRunnable.run();
                } else {
                    // These lists are sorted locally instead of being reloaded
                    Comparator comparator;
                    if (StockAndZFBActivity.this.sortAsAsc) {
                        comparator = new ClickSortAscComparator();
                        // Lists that are empty or hold one row need no reordering, so the sort is
                        // skipped.
                        if (StockAndZFBActivity.this.mList.size() > 1) {
                            CollectionsKt.sortWith(StockAndZFBActivity.this.mList, comparator);
                        }
                    } else {
                        comparator = new ClickSortDescComparator();
                        if (StockAndZFBActivity.this.mList.size() > 1) {
                            CollectionsKt.sortWith(StockAndZFBActivity.this.mList, comparator);
                        }
                    }

                    // Local sorting changes positions without telling the adapter, so a full
                    // redraw is needed.
                    StockAndZFBActivity.this.myAdapter.notifyDataSetChanged();
                }

            }
        });
        ((MyRecyclerView)this.findCachedViewById(R.id.mrv)).setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A refresh reruns the same task object, which rereads type and sortAsAsc, so it
                // loads the list in its current direction.
                StockAndZFBActivity.this.netRunnable.run();
            }
        });
    }

    @Override
    public void initNet() {
        super.initNet();
        // The tag from getNetTag is passed to ApiTask; the instance is kept so that refresh and
        // the sort toggle can run it again.
        StockAndZFBActivity.IncreaseListNetRunnable runnable = new StockAndZFBActivity.IncreaseListNetRunnable(this.getNetTag());
        this.netRunnable = (ApiTask)runnable;
        runnable.run();
    }

    @Override
    public View findCachedViewById(int viewId) {
        // The cache is created on first use, so this works even before clearViewCache or any other
        // lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // An int key is boxed to Integer for the map; a null result from findViewById is stored
        // too, but since get then returns null, the lookup is repeated next time.
        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public boolean applyThemeUI() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_stock_zfb;
    }

    /**
     * doInBackground builds a new list for the current type and onPostExecute publishes it into
     * mList; the list is never null, but for an unknown type or null server results it can be
     * empty.
     */
    final class IncreaseListNetRunnable extends ApiTask<List<? extends IncreaseTopList.DataBean>> {
        IncreaseListNetRunnable(String tag) {
            super(tag);
        }

        @Override
        public List<IncreaseTopList.DataBean> doInBackground() throws ApiException {
            List<IncreaseTopList.DataBean> resultList = new ArrayList<>();
            StockGrpcClient.INSTANCE.getBlockingStub();
            if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_RISE()) {
                // Asks for at most 150 rows in the server's order for the current direction; a
                // null result adds nothing.
                Iterable quotes = StockGrpcClient.INSTANCE.getIncreaseList(StockAndZFBActivity.this.sortAsAsc, 150);
                if (quotes != null) {
                    for (Stock.Quote quote : (Iterable<Stock.Quote>)quotes) {
                        IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                        bean.code = quote.getCode();
                        bean.name = quote.getName();
                        bean.close = quote.getClose();
                        bean.preclose = quote.getPreClose();
                        bean.upperLimit = quote.getUpperLimit();
                        bean.lowerLimit = quote.getLowerLimit();
                        // The raw increase is divided by 1,000,000 and stored in incrate; for
                        // example a raw value of 12345678 becomes 12.345678, which fillData
                        // formats with a percent sign.
                        bean.incrate = quote.getIncrease() / 1000000.0F;
                        resultList.add(bean);
                    }
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_FALL()) {
                // The fall list uses the same call as the rise list; only the sortAsAsc it starts
                // with differs.
                Iterable quotes = StockGrpcClient.INSTANCE.getIncreaseList(StockAndZFBActivity.this.sortAsAsc, 150);
                if (quotes != null) {
                    for (Stock.Quote quote : (Iterable<Stock.Quote>)quotes) {
                        IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                        bean.code = quote.getCode();
                        bean.name = quote.getName();
                        bean.close = quote.getClose();
                        bean.preclose = quote.getPreClose();
                        bean.upperLimit = quote.getUpperLimit();
                        bean.lowerLimit = quote.getLowerLimit();
                        bean.incrate = quote.getIncrease() / 1000000.0F;
                        resultList.add(bean);
                    }
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_TURNOVER()) {
                // Turnover rows copy no limit prices, so the highlighting for price limits in
                // fillData never reads them for this type.
                Iterable quotes = StockGrpcClient.INSTANCE.getToRateList(StockAndZFBActivity.this.sortAsAsc, 150);
                if (quotes != null) {
                    for (Stock.Quote quote : (Iterable<Stock.Quote>)quotes) {
                        IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                        bean.code = quote.getCode();
                        bean.name = quote.getName();
                        bean.close = quote.getClose();
                        bean.preclose = quote.getPreClose();
                        // Turnover is scaled by 1e7; a raw 25000000 becomes 2.5 and is shown as a
                        // percentage.
                        bean.incrate = quote.getToRate() / 1.0E7F;
                        resultList.add(bean);
                    }
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_VOLUME_RATIO()) {
                Iterable quotes = StockGrpcClient.INSTANCE.getQtRateList(StockAndZFBActivity.this.sortAsAsc, 150);
                if (quotes != null) {
                    for (Stock.Quote quote : (Iterable<Stock.Quote>)quotes) {
                        IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                        bean.code = quote.getCode();
                        bean.name = quote.getName();
                        bean.close = quote.getClose();
                        bean.preclose = quote.getPreClose();
                        // Volume ratio is scaled by 1000; a raw 1500 becomes 1.5.
                        bean.incrate = quote.getQtRate() / 1000.0F;
                        resultList.add(bean);
                    }
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_VOLUME()) {
                Iterable quotes = StockGrpcClient.INSTANCE.getVolumeList(StockAndZFBActivity.this.sortAsAsc, 150);
                if (quotes != null) {
                    for (Stock.Quote quote : (Iterable<Stock.Quote>)quotes) {
                        IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                        bean.code = quote.getCode();
                        bean.name = quote.getName();
                        bean.close = quote.getClose();
                        bean.preclose = quote.getPreClose();
                        // Volume is stored unscaled, widened to float, and fillData formats it
                        // with a unit.
                        bean.incrate = quote.getVolume();
                        resultList.add(bean);
                    }
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_INDEX_FUTURES()) {
                // Futures come already as DataBeans, take no direction, and are sorted locally in
                // onPostExecute.
                ArrayList<IncreaseTopList.DataBean> beans = StockGrpcClient.INSTANCE.getFutureListAll();
                if (beans != null) {
                    resultList.addAll(beans);
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_STAR()) {
                // STAR and ETF read named cached lists that already receive the direction; only
                // STAR is sorted locally again afterwards.
                ArrayList<IncreaseTopList.DataBean> beans = StockGrpcClient.INSTANCE.getIncreaseListCache("kcincrease", StockAndZFBActivity.this.sortAsAsc, 150);
                if (beans != null) {
                    resultList.addAll(beans);
                }
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.Companion.getTYPE_ETF()) {
                ArrayList<IncreaseTopList.DataBean> beans = StockGrpcClient.INSTANCE.getIncreaseListCache("etfincrease", StockAndZFBActivity.this.sortAsAsc, 150);
                if (beans != null) {
                    resultList.addAll(beans);
                }
            }

            return resultList;
        }

        @Override
        public void onPostExecute(List<? extends IncreaseTopList.DataBean> dataBeans) {
            ((MyRecyclerView)StockAndZFBActivity.this.findCachedViewById(R.id.mrv)).refreshComplete();
            // A null result keeps the rows already shown.
            if (dataBeans != null) {
                StockAndZFBActivity.this.mList.clear();
                StockAndZFBActivity.this.mList.addAll(dataBeans);
                int currentType = StockAndZFBActivity.this.type;
                // Same ordering as the toggle handler, so a refresh keeps the direction that the
                // arrow shows.
                if (currentType == StockAndZFBActivity.Companion.getTYPE_INDEX_FUTURES() || currentType == StockAndZFBActivity.Companion.getTYPE_STAR()) {
                    Comparator comparator;
                    if (StockAndZFBActivity.this.sortAsAsc) {
                        comparator = new RefreshSortAscComparator();
                        if (StockAndZFBActivity.this.mList.size() > 1) {
                            CollectionsKt.sortWith(StockAndZFBActivity.this.mList, comparator);
                        }
                    } else {
                        comparator = new RefreshSortDescComparator();
                        if (StockAndZFBActivity.this.mList.size() > 1) {
                            CollectionsKt.sortWith(StockAndZFBActivity.this.mList, comparator);
                        }
                    }
                }

                // Called only when data arrived; every row is rebuilt because mList was replaced
                // in full.
                StockAndZFBActivity.this.myAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Binds DataBeans to a single item layout; the type of the activity decides how column tv3 is
     * formatted and colored.
     */
    public final class MyAdapter extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {
        public MyAdapter(List<IncreaseTopList.DataBean> dataList) {
            super(dataList);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_rv_future;
        }

        @Override
        public int getItemType(int index) {
            // There is one row kind, so each position uses the same layout.
            return 0;
        }

        @Override
        public void fillData(BaseViewHolder holder, int index, IncreaseTopList.DataBean dataBean, int itemViewType) {
            // Rows alternate backgrounds by position: even positions such as 0 and 2 get bg_item0,
            // and odd positions get bg_item1.
            if (index % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }

            holder.setText(R.id.tv0, dataBean.name);
            holder.setText(R.id.tv1, StockUtils.toMarketCode(dataBean.code));
            // The close price is divided by 1000 before formatting; a raw 12340 becomes 12.34, and
            // the code controls how formatChange renders it.
            holder.setText(R.id.tv2, StockUtils.formatChange(dataBean.code, dataBean.close / 1000.0F));
            TextView tv3 = (TextView)holder.findViewById(R.id.tv3);
            int currentType = StockAndZFBActivity.this.type;
            float incrate;
            // For futures, the color follows the sign of incrate: red above zero, a fixed literal
            // color at exactly zero, and green below zero.
            if (currentType == StockAndZFBActivity.Companion.getTYPE_INDEX_FUTURES()) {
                incrate = dataBean.incrate;
                if (incrate > 0.0F) {
                    tv3.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.stock_up_red));
                } else if (incrate == 0.0F) {
                    tv3.setTextColor(-7829368);
                } else {
                    tv3.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.stock_down_green));
                }

                tv3.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + "%");
            } else if (currentType != StockAndZFBActivity.Companion.getTYPE_RISE() && currentType != StockAndZFBActivity.Companion.getTYPE_FALL() && currentType != StockAndZFBActivity.Companion.getTYPE_STAR()) {
                if (currentType == StockAndZFBActivity.Companion.getTYPE_VOLUME()) {
                    tv3.setText(NumberFormatUtils.formatWithUnit((double)dataBean.incrate));
                } else if (currentType == StockAndZFBActivity.Companion.getTYPE_VOLUME_RATIO()) {
                    tv3.setText(NumberFormatUtils.formatFloat2(dataBean.incrate));
                } else {
                    tv3.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + "%");
                }
            } else {
                // Highlight stocks that have reached their daily price limit
                incrate = dataBean.incrate;
                if (incrate > 0.0F) {
                    // The limit must be nonzero (the two comparisons exclude both 0 and NaN) and
                    // the close must have reached it; for example a close of 11000 against an
                    // upper limit of 11000 gets the red badge.
                    if ((dataBean.upperLimit > 0.0F || dataBean.upperLimit < 0.0F) && dataBean.close >= dataBean.upperLimit) {
                        tv3.setBackgroundResource(R.drawable.bg_red_radius);
                        tv3.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.white));
                    } else {
                        tv3.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.input_text));
                        tv3.setBackgroundColor(0);
                    }
                } else {
                    if ((dataBean.lowerLimit > 0.0F || dataBean.lowerLimit < 0.0F) && dataBean.close <= dataBean.lowerLimit) {
                        tv3.setBackgroundResource(R.drawable.bg_green_radius);
                        tv3.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.white));
                    } else {
                        tv3.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.input_text));
                        tv3.setBackgroundColor(0);
                    }
                }

                tv3.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + "%");
            }

            // A tap sends the name and code of every row, in current list order, together with the
            // tapped index, to the K-line screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ArrayList<KLineActivity.NameCodeObj> tempList = new ArrayList<>();
                    for (IncreaseTopList.DataBean data : (List<IncreaseTopList.DataBean>)MyAdapter.this.getDataList()) {
                        tempList.add(new KLineActivity.NameCodeObj(data.name, data.code));
                    }

                    StockUtils.startKLine(StockAndZFBActivity.this, index, tempList);
                }
            });
        }
    }

    /**
     * Lets Kotlin-style callers read the type codes and start the screen through one shared
     * instance.
     */
    public static final class Companion {
        public Companion() {
        }

        public final int getTYPE_RISE() {
            return StockAndZFBActivity.TYPE_RISE;
        }

        public final int getTYPE_FALL() {
            return StockAndZFBActivity.TYPE_FALL;
        }

        public final int getTYPE_TURNOVER() {
            return StockAndZFBActivity.TYPE_TURNOVER;
        }

        public final int getTYPE_VOLUME_RATIO() {
            return StockAndZFBActivity.TYPE_VOLUME_RATIO;
        }

        public final int getTYPE_VOLUME() {
            return StockAndZFBActivity.TYPE_VOLUME;
        }

        public final int getTYPE_INDEX_FUTURES() {
            return StockAndZFBActivity.TYPE_INDEX_FUTURES;
        }

        public final int getTYPE_STAR() {
            return StockAndZFBActivity.TYPE_STAR;
        }

        public final int getTYPE_ETF() {
            return StockAndZFBActivity.TYPE_ETF;
        }

        public final void start(Context context, int type) {
            // A null context is ignored, and no activity is started.
            if (context != null) {
                Intent intent = new Intent(context, StockAndZFBActivity.class);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        }
    }
}
