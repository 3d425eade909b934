/*
 * Shows a list of market rows of one kind, chosen by the "type" argument that newInstance stores
 * and initData copies into sortType. initNet builds an ApiTask whose background step fetches rows
 * from StockGrpcClient: the full list for TYPE_CHANGE, or for the other kinds a list keyed by the
 * type string, the sort direction and a row limit. onPostExecute then replaces the contents of
 * mList. Both adapters wrap that same mList, so in-place sorts appear after notifyDataSetChanged.
 * Header clicks either sort mList locally (TYPE_CHANGE) or change the key and refetch, and a
 * lazily built runnable registered on the shared sHelper keeps re-fetching and rescheduling itself
 * between onResume and setPause.
 */
package app.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.StockGrpcClient;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.http.ApiRequests;
import app.util.ApiTask;
import app.util.AppUtils;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.IncreaseTopList;
import com.syvenex.jrwx.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * All sort and paging state lives in plain fields, and the background task reads them from the
 * fragment when it runs, not when it is built.
 */
public final class MarketQihuoFragment extends BaseLazyFragment {

    public static final Companion Companion = new Companion();
    /**
     * Values of the "type" argument; doInBackground and MyAdapter each have a branch for exactly
     * these four.
     */
    public static final int TYPE_CHANGE;
    public static final int TYPE_KC;
    public static final int TYPE_BJ;
    public static final int TYPE_ETF;
    /**
     * One list shared by MyAdapter and MyGridAdapter; it is final and only changed in place (clear
     * plus addAll, or sortWith), so both adapters always see current data.
     */
    public final ArrayList<IncreaseTopList.DataBean> mList;
    /**
     * Holds the refresh runnable, created on the first getRunnable call and reused after that, so
     * removeTask in onResume and setPause gets the same object that addTask received.
     */
    public final Lazy runnable$delegate;
    /**
     * Rebuilt by initNet before the first fetch, each pull-to-refresh and each load-more; header
     * clicks rerun the current instance.
     */
    public ApiTask<List<IncreaseTopList.DataBean>> netRunnable;
    public MyAdapter myAdapter;
    public MyGridAdapter myGridAdapter;
    /**
     * A single direction flag shared by both sort headers: every header click flips it, whichever
     * column was active before.
     */
    public boolean sortAsAsc;
    /**
     * Column that TYPE_CHANGE lists sort by: 0 means incrate (llSort), 1 means inc (llSort1);
     * onPostExecute reads it to re-sort fetched rows.
     */
    public int sortCl;
    /**
     * Copied from the "type" argument in initData; it holds TYPE_CHANGE until then.
     */
    public int sortType;
    /**
     * Key passed to getIncreaseListCache for the KC, BJ and ETF kinds; set by initData and by
     * header clicks.
     */
    public String type;
    /**
     * Row count requested from getIncreaseListCache; reset to 20 by refresh and header clicks,
     * raised by 20 on each load-more.
     */
    public int limit;
    /**
     * Id-to-view cache used by findView, emptied when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Returns the lazily created refresh runnable, which is the same instance on every call.
     */
    private final Runnable getRunnable() {
        Lazy lazy = this.runnable$delegate;
        return (Runnable) lazy.getValue();
    }

    public MarketQihuoFragment() {
        // Built on first access and then kept, so the runnable can pass itself back through
        // getRunnable when it asks for its next run.
        this.runnable$delegate = LazyKt.lazy(new Function0<Runnable>() {
            @Override
            public final Runnable invoke() {
                return new Runnable() {
                    @Override
                    public final void run() {
                        // Reload the list and schedule the next refresh only while a network is available
                        if (ApiRequests.getNetworkType(MyApplication.appContext) != -1) {
                            // The callback reschedules this same runnable under a key made of
                            // sortType plus "market"; sortType 6 gives "6market", so fragments of
                            // different kinds pass different keys.
                            MarketQihuoFragment.this.netRunnable.runInBackground(new Runnable() {
                                @Override
                                public final void run() {
                                    StockUtils.scheduleRefresh(true, BaseLazyFragment.sHelper,
                                            MarketQihuoFragment.this.getRunnable(),
                                            String.valueOf(MarketQihuoFragment.this.sortType) + "market");
                                }
                            });
                        }
                    }
                };
            }
        });
        this.sortType = TYPE_CHANGE;
        this.mList = new ArrayList<>();
        // Both adapters receive the very same mList instance.
        this.myAdapter = new MyAdapter(this.mList);
        this.myGridAdapter = new MyGridAdapter(this.mList);
        // Starting fetch key and page size; initData replaces type for the ETF, KC and BJ kinds.
        this.type = "kcincrease";
        this.limit = 20;
    }

    static {

        // These are compared with the integer that newInstance stores under "type".
        TYPE_CHANGE = 5;
        TYPE_KC = 6;
        TYPE_BJ = 8;
        TYPE_ETF = 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_market_qihuo;
    }

    /**
     * Attaches the list adapter, reads the kind, then sets load-more, the second header's title
     * and the fetch key for that kind.
     */
    @Override
    public void initData() {
        ((MyRecyclerView) findView(R.id.mrv)).setAdapter(this.myAdapter);
        Bundle arguments = this.getArguments();
        Integer integer;
        if (arguments != null) {
            // A bundle without a "type" entry falls back to TYPE_CHANGE.
            integer = arguments.getInt("type", TYPE_CHANGE);
        } else {
            integer = null;
        }


        this.sortType = integer.intValue();
        ((MyRecyclerView) findView(R.id.mrv)).setEnableLoadMore(false);
        if (this.sortType == TYPE_ETF || this.sortType == TYPE_KC || this.sortType == TYPE_BJ) {
            ((MyRecyclerView) findView(R.id.mrv)).setEnableLoadMore(true);
        }

        // TYPE_CHANGE gets one title for the second column and the paged kinds another, because
        // MyAdapter shows inc there for TYPE_CHANGE and amount for the rest.
        if (this.sortType == TYPE_CHANGE) {
            ((TextView) findView(R.id.tvSortTitle1)).setText("涨跌额");
        } else if (this.sortType == TYPE_ETF) {
            // Each paged kind starts on its increase key; the amount keys are only chosen by
            // clicking the second header.
            this.type = "etfincrease";
            ((TextView) findView(R.id.tvSortTitle1)).setText("成交额");
            ((MyRecyclerView) findView(R.id.mrv)).setEnableLoadMore(true);
        } else if (this.sortType == TYPE_KC) {
            this.type = "kcincrease";
            ((TextView) findView(R.id.tvSortTitle1)).setText("成交额");
        } else if (this.sortType == TYPE_BJ) {
            this.type = "bjincrease";
            ((TextView) findView(R.id.tvSortTitle1)).setText("成交额");
        }

    }

    @Override
    public void initEvent() {
        ((LinearLayout) findView(R.id.llSort)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Direction and column are updated before anything else because both the local
                // sort and the refetch read these fields.
                MarketQihuoFragment.this.sortAsAsc = !MarketQihuoFragment.this.sortAsAsc;
                MarketQihuoFragment.this.sortCl = 0;
                ((ImageView) MarketQihuoFragment.this.findView(R.id.ivArrow1)).setImageResource(R.mipmap.stock_sort);
                if (MarketQihuoFragment.this.sortAsAsc) {
                    ((ImageView) MarketQihuoFragment.this.findView(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_up);
                } else {
                    ((ImageView) MarketQihuoFragment.this.findView(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_down);
                }

                // TYPE_CHANGE sorts the rows it already has, in place, by incrate; the other kinds
                // ask getIncreaseListCache for a new list instead.
                int sortType = MarketQihuoFragment.this.sortType;
                if (sortType == MarketQihuoFragment.Companion.getTypeChange()) {
                    if (MarketQihuoFragment.this.sortAsAsc) {
                        // Lists with zero or one row are left as they are.
                        if (MarketQihuoFragment.this.mList.size() > 1) {
                            CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new AscByIncrate());
                        }
                    } else if (MarketQihuoFragment.this.mList.size() > 1) {
                        CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new DescByIncrate());
                    }

                    MarketQihuoFragment.this.myAdapter.notifyDataSetChanged();
                } else if (sortType == MarketQihuoFragment.Companion.getTypeKc()) {
                    // Back to the first page with the increase key; netRunnable reads these fields
                    // when it runs, so they have to be set before run().
                    MarketQihuoFragment.this.limit = 20;
                    MarketQihuoFragment.this.type = "kcincrease";
                    MarketQihuoFragment.this.netRunnable.run();
                } else if (sortType == MarketQihuoFragment.Companion.getTypeBj()) {
                    MarketQihuoFragment.this.limit = 20;
                    MarketQihuoFragment.this.type = "bjincrease";
                    MarketQihuoFragment.this.netRunnable.run();
                } else if (sortType == MarketQihuoFragment.Companion.getTypeEtf()) {
                    MarketQihuoFragment.this.limit = 20;
                    MarketQihuoFragment.this.type = "etfincrease";
                    MarketQihuoFragment.this.netRunnable.run();
                }

            }
        });
        ((LinearLayout) findView(R.id.llSort1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MarketQihuoFragment.this.sortAsAsc = !MarketQihuoFragment.this.sortAsAsc;
                // Same flow as the first header but for column 1: a local sort by inc, or a
                // refetch with the amount keys. For TYPE_BJ with sortAsAsc now true it requests 20
                // rows keyed "bjamount" with sortAsAsc true.
                MarketQihuoFragment.this.sortCl = 1;
                ((ImageView) MarketQihuoFragment.this.findView(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort);
                if (MarketQihuoFragment.this.sortAsAsc) {
                    ((ImageView) MarketQihuoFragment.this.findView(R.id.ivArrow1)).setImageResource(R.mipmap.stock_sort_up);
                } else {
                    ((ImageView) MarketQihuoFragment.this.findView(R.id.ivArrow1)).setImageResource(R.mipmap.stock_sort_down);
                }

                int sortType = MarketQihuoFragment.this.sortType;
                if (sortType == MarketQihuoFragment.Companion.getTypeChange()) {
                    if (MarketQihuoFragment.this.sortAsAsc) {
                        if (MarketQihuoFragment.this.mList.size() > 1) {
                            CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new AscByInc());
                        }
                    } else if (MarketQihuoFragment.this.mList.size() > 1) {
                        CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new DescByInc());
                    }

                    MarketQihuoFragment.this.myAdapter.notifyDataSetChanged();
                } else if (sortType == MarketQihuoFragment.Companion.getTypeKc()) {
                    MarketQihuoFragment.this.limit = 20;
                    MarketQihuoFragment.this.type = "kcamount";
                    MarketQihuoFragment.this.netRunnable.run();
                } else if (sortType == MarketQihuoFragment.Companion.getTypeBj()) {
                    MarketQihuoFragment.this.limit = 20;
                    MarketQihuoFragment.this.type = "bjamount";
                    MarketQihuoFragment.this.netRunnable.run();
                } else if (sortType == MarketQihuoFragment.Companion.getTypeEtf()) {
                    MarketQihuoFragment.this.limit = 20;
                    MarketQihuoFragment.this.type = "etfamount";
                    MarketQihuoFragment.this.netRunnable.run();
                }

            }
        });
        ((MyRecyclerView) findView(R.id.mrv)).setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh returns to the first 20 rows and builds a fresh task before
                // running it.
                MarketQihuoFragment.this.limit = 20;
                MarketQihuoFragment.this.initNet();
                MarketQihuoFragment.this.netRunnable.run();
            }

            @Override
            public void onLoadMore() {
                // Load-more refetches the whole list with a larger limit instead of appending a
                // page: 20 becomes 40, then 60, and onPostExecute replaces mList with every row
                // returned.
                MarketQihuoFragment.this.limit = MarketQihuoFragment.this.limit + 20;
                MarketQihuoFragment.this.initNet();
                MarketQihuoFragment.this.netRunnable.run();
            }
        });
    }

    /**
     * Creates a new ApiTask keyed by getLazyKey; nothing is fetched until run() or runInBackground
     * is called on it.
     */
    @Override
    public void initNet() {
        super.initNet();
        this.netRunnable = new ApiTask<List<IncreaseTopList.DataBean>>(this.getLazyKey()) {
            @Override
            public List<IncreaseTopList.DataBean> doInBackground() throws ApiException {
                // The result is always a fresh non-null list; a null reply from the client leaves
                // it empty.
                List newList1 = new ArrayList();
                int sortType = MarketQihuoFragment.this.sortType;
                if (sortType == MarketQihuoFragment.Companion.getTypeChange()) {
                    // TYPE_CHANGE loads every row at once and ignores type, sortAsAsc and limit.
                    List futureList = StockGrpcClient.INSTANCE.getFutureListAll();
                    if (futureList != null) {
                        newList1.addAll(futureList);
                    }
                } else if (sortType == MarketQihuoFragment.Companion.getTypeKc()) {
                    // The paged kinds pass the current key, direction and limit, so their order
                    // comes from this call and is not redone locally.
                    List option = StockGrpcClient.INSTANCE.getIncreaseListCache(MarketQihuoFragment.this.type,
                            MarketQihuoFragment.this.sortAsAsc, MarketQihuoFragment.this.limit);
                    if (option != null) {
                        newList1.addAll(option);
                    }
                } else if (sortType == MarketQihuoFragment.Companion.getTypeBj()) {
                    List option = StockGrpcClient.INSTANCE.getIncreaseListCache(MarketQihuoFragment.this.type,
                            MarketQihuoFragment.this.sortAsAsc, MarketQihuoFragment.this.limit);
                    if (option != null) {
                        newList1.addAll(option);
                    }
                } else if (sortType == MarketQihuoFragment.Companion.getTypeEtf()) {
                    List option = StockGrpcClient.INSTANCE.getIncreaseListCache(MarketQihuoFragment.this.type,
                            MarketQihuoFragment.this.sortAsAsc, MarketQihuoFragment.this.limit);
                    if (option != null) {
                        newList1.addAll(option);
                    }
                }

                // A sortType outside the four constants returns an empty list.
                return newList1;
            }

            @Override
            public void onPostExecute(List<IncreaseTopList.DataBean> response) {
                ((MyRecyclerView) MarketQihuoFragment.this.findView(R.id.mrv)).refreshComplete();
                // The refresh indicator and the wait dialog are closed before the null check, so
                // they close even when there is no response.
                AppUtils.dismissProgress();
                // A null response leaves mList and the screen unchanged.
                if (response != null) {
                    // Clearing and refilling the same list keeps both adapters bound to it.
                    MarketQihuoFragment.this.mList.clear();
                    MarketQihuoFragment.this.mList.addAll(response);
                    // For TYPE_CHANGE the chosen column and direction are reapplied to the new
                    // rows. With the defaults sortCl 0 and sortAsAsc false, the first load ends up
                    // sorted by incrate, largest first.
                    if (MarketQihuoFragment.this.sortType == MarketQihuoFragment.Companion.getTypeChange()) {
                        if (MarketQihuoFragment.this.sortCl == 0) {
                            if (MarketQihuoFragment.this.sortAsAsc) {
                                if (MarketQihuoFragment.this.mList.size() > 1) {
                                    CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new AscByIncrateReload());
                                }
                            } else if (MarketQihuoFragment.this.mList.size() > 1) {
                                CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new DescByIncrateReload());
                            }
                        } else if (MarketQihuoFragment.this.sortAsAsc) {
                            if (MarketQihuoFragment.this.mList.size() > 1) {
                                CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new AscByIncReload());
                            }
                        } else if (MarketQihuoFragment.this.mList.size() > 1) {
                            CollectionsKt.sortWith(MarketQihuoFragment.this.mList, new DescByIncReload());
                        }
                    } else {
                        ((MyRecyclerView) MarketQihuoFragment.this.findView(R.id.mrv)).loadMoreComplete();
                    }

                    MarketQihuoFragment.this.myAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void lazyInit() {
        // First fetch: shows the wait dialog, which onPostExecute dismisses, then builds the task
        // and runs it.
        super.lazyInit();
        AppUtils.showPleaseWait(this.getActivity());
        this.initNet();
        ApiTask<List<IncreaseTopList.DataBean>> netRunnable = this.netRunnable;
        netRunnable.run();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable is removed before it is added, so sHelper gets it back as one fresh task
        // rather than stacked on a previous registration.
        BaseLazyFragment.sHelper.removeTask(this.getRunnable());
        BaseLazyFragment.sHelper.addTask(this.getRunnable());
        ((MyRecyclerView) this.findView(R.id.mrv)).loadComplete();
    }

    @Override
    public void setResume() {
        super.setResume();
    }

    @Override
    public void setPause() {
        super.setPause();
        // Stops the repeated refresh while the fragment is paused; onResume adds it back.
        BaseLazyFragment.sHelper.removeTask(this.getRunnable());
    }

    /**
     * The second column's arrow starts on the neutral sort icon.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState, LayoutInflater inflater) {
        ((ImageView) this.findView(R.id.ivArrow1)).setImageResource(R.mipmap.stock_sort);
    }

    /**
     * Caches views by id; returns null when the fragment has no root view, either before it exists
     * or after it is gone.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            // A null lookup result is stored too, but get then returns null again, so the next
            // call searches the tree once more.
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache makes findView look
        // them up again in a recreated view.
        this.judgeLazyInit();
    }

    public void judgeLazyInit() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Grid-style binder over the shared mList that fills the name, price, change and rate cells.
     */
    public final class MyGridAdapter extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.stock_market_item_view;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void fillData(BaseViewHolder holder, int index, IncreaseTopList.DataBean bean, int itemViewType) {
            holder.setText2(R.id.tv1, bean.name);
            // Rows whose close is not above zero are all gray, whatever their incrate.
            if (bean.close > (float) 0) {
                View view = holder.findById(R.id.tv2);
                this.setTextColor((TextView) view, bean.incrate);
                view = holder.findById(R.id.tv4);
                this.setTextColor((TextView) view, bean.incrate);
                view = holder.findById(R.id.tv5);
                this.setTextColor((TextView) view, bean.incrate);
            } else {
                View view = holder.findById(R.id.tv2);
                this.setTextColor((TextView) view, 0.0F);
                view = holder.findById(R.id.tv4);
                this.setTextColor((TextView) view, 0.0F);
                view = holder.findById(R.id.tv5);
                this.setTextColor((TextView) view, 0.0F);
            }

            // close and inc are divided by 1000 for display, so close 12345 becomes 12.345 before
            // formatFloat2; incrate is shown unscaled with a percent sign.
            holder.setText2(R.id.tv2, NumberFormatUtils.formatFloat2(bean.close / (float) 1000));
            // Only positive inc gets an explicit '+' on both the change and the rate; other values
            // get no prefix.
            if (bean.inc > (float) 0) {
                holder.setText2(R.id.tv4, '+' + NumberFormatUtils.formatFloat2(bean.inc / (float) 1000));
                holder.setText2(R.id.tv5, '+' + NumberFormatUtils.formatFloat2(bean.incrate) + '%');
            } else {
                holder.setText2(R.id.tv4, NumberFormatUtils.formatFloat2(bean.inc / (float) 1000));
                holder.setText2(R.id.tv5, NumberFormatUtils.formatFloat2(bean.incrate) + '%');
            }

            // Tapping a row passes every row's name and code, plus this row's index, to
            // startKLine.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();

                    for (Object item : MyGridAdapter.this.getDataList2()) {
                        IncreaseTopList.DataBean it = (IncreaseTopList.DataBean) item;
                        String name = it.name;
                        String code = it.code;
                        list.add(new KLineActivity.NameCodeObj(name, code));
                    }

                    StockUtils.startKLine(MarketQihuoFragment.this.getActivity(), index, list);
                }
            });
        }

        /**
         * Red above zero, green below, gray for zero; NaN fails both comparisons and is also gray.
         */
        public final void setTextColor(TextView textView, float i) {
            if (i > (float) 0) {
                textView.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_red));
            } else if (i < (float) 0) {
                textView.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_green));
            } else {
                textView.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
            }

        }

        public MyGridAdapter(List<IncreaseTopList.DataBean> dataList) {
            super(dataList);
        }
    }

    /**
     * Binder used by the list view; the fragment's sortType decides which format branch every row
     * takes.
     */
    public final class MyAdapter extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_rv_future;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void fillData(BaseViewHolder holder, int index, IncreaseTopList.DataBean dataBean, int itemViewType) {
            // Even and odd rows alternate backgrounds.
            if (index % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }

            holder.setText2(R.id.tv0, dataBean.name);
            holder.setText2(R.id.tv1, StockUtils.toMarketCode(dataBean.code));
            // close is divided by 1000 and then formatted according to the row's code by
            // formatChange.
            holder.setText2(R.id.tv2, StockUtils.formatChange(dataBean.code, dataBean.close / (float) 1000));
            TextView tvRate = (TextView) holder.findById(R.id.tv3);
            TextView tvAmount = (TextView) holder.findById(R.id.tv4);
            // tv4 is made visible for every kind (0 is View.VISIBLE).
            tvAmount.setVisibility(0);
            int sortType = MarketQihuoFragment.this.sortType;
            // TYPE_CHANGE colors the rate by the sign of incrate and puts inc, unscaled, in the
            // amount column.
            if (sortType == MarketQihuoFragment.Companion.getTypeChange()) {
                if (dataBean.close > (float) 0) {
                    if (dataBean.incrate > (float) 0) {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_up_red));
                    } else if (dataBean.incrate == 0.0F) {
                        tvRate.setTextColor(-7829368);
                    } else {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_down_green));
                    }
                } else {
                    tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                }

                tvRate.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + '%');
                tvAmount.setText(NumberFormatUtils.formatFloat2(dataBean.inc));
            } else if (sortType == MarketQihuoFragment.Companion.getTypeKc()) {
                if (dataBean.close > (float) 0) {
                    if (dataBean.incrate > (float) 0) {
                        // A highlighted badge when the price sits at the upper limit
                        if ((dataBean.upperLimit > (float) 0 || dataBean.upperLimit < (float) 0) && dataBean.close >= dataBean.upperLimit) {
                            tvRate.setBackgroundResource(R.drawable.bg_red_radius);
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.white));
                        } else {
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_up_red));
                            // The background is cleared because rows are recycled and may still
                            // carry a badge from another row.
                            tvRate.setBackgroundColor(0);
                        }
                    } else if (dataBean.incrate < (float) 0) {
                        // A highlighted badge when the price sits at the lower limit
                        if ((dataBean.lowerLimit > (float) 0 || dataBean.lowerLimit < (float) 0) && dataBean.close <= dataBean.lowerLimit) {
                            tvRate.setBackgroundResource(R.drawable.bg_green_radius);
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.white));
                        } else {
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_down_green));
                            tvRate.setBackgroundColor(0);
                        }
                    } else {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                        tvRate.setBackgroundColor(0);
                    }
                } else {
                    tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                    tvRate.setBackgroundColor(0);
                }

                tvRate.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + '%');
                tvAmount.setText(NumberFormatUtils.formatWithUnit((double) dataBean.amount));
            } else if (sortType == MarketQihuoFragment.Companion.getTypeBj()) {
                if (dataBean.close > (float) 0) {
                    if (dataBean.incrate > (float) 0) {
                        if ((dataBean.upperLimit > (float) 0 || dataBean.upperLimit < (float) 0) && dataBean.close >= dataBean.upperLimit) {
                            tvRate.setBackgroundResource(R.drawable.bg_red_radius);
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.white));
                        } else {
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_up_red));
                            tvRate.setBackgroundColor(0);
                        }
                    } else if (dataBean.incrate < (float) 0) {
                        if ((dataBean.lowerLimit > (float) 0 || dataBean.lowerLimit < (float) 0) && dataBean.close <= dataBean.lowerLimit) {
                            tvRate.setBackgroundResource(R.drawable.bg_green_radius);
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.white));
                        } else {
                            tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_down_green));
                            tvRate.setBackgroundColor(0);
                        }
                    } else {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                        tvRate.setBackgroundColor(0);
                    }
                } else {
                    tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                    tvRate.setBackgroundColor(0);
                }

                tvRate.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + '%');
                tvAmount.setText(NumberFormatUtils.formatWithUnit((double) dataBean.amount));
            } else if (sortType == MarketQihuoFragment.Companion.getTypeEtf()) {
                if (dataBean.close > (float) 0) {
                    if (dataBean.incrate > (float) 0) {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_up_red));
                        tvRate.setBackgroundColor(0);
                    } else if (dataBean.incrate < (float) 0) {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.stock_down_green));
                        tvRate.setBackgroundColor(0);
                    } else {
                        tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                        tvRate.setBackgroundColor(0);
                    }
                } else {
                    tvRate.setTextColor(MarketQihuoFragment.this.getResources().getColor(R.color.lt_text_gray));
                    tvRate.setBackgroundColor(0);
                }

                tvRate.setText(NumberFormatUtils.formatSignedString(String.valueOf(dataBean.incrate)) + '%');
                tvAmount.setText(NumberFormatUtils.formatWithUnit((double) dataBean.amount));
            } else {
                tvRate.setText(StockUtils.formatChange(dataBean.code, dataBean.incrate, true) + '%');
                tvAmount.setText(NumberFormatUtils.formatWithUnit((double) dataBean.amount));
            }

            // As in the grid adapter, a tap opens startKLine with every row's name and code plus
            // the tapped index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();

                    for (Object item : MyAdapter.this.getDataList2()) {
                        IncreaseTopList.DataBean it = (IncreaseTopList.DataBean) item;
                        String name = it.name;
                        String code = it.code;
                        list.add(new KLineActivity.NameCodeObj(name, code));
                    }

                    StockUtils.startKLine(MarketQihuoFragment.this.getActivity(), index, list);
                }
            });
            // Font sizes are reapplied on each bind: 15 for the name, price, rate and amount
            // cells, 12 for the code.
            StockUtils.setFontScaleSize((TextView) holder.findById(R.id.tv0), 15.0F, true, false);
            StockUtils.setFontScaleSize((TextView) holder.findById(R.id.tv1), 12.0F, true, false);
            StockUtils.setFontScaleSize((TextView) holder.findById(R.id.tv2), 15.0F, true, false);
            StockUtils.setFontScaleSize((TextView) holder.findById(R.id.tv3), 15.0F, true, false);
            StockUtils.setFontScaleSize((TextView) holder.findById(R.id.tv4), 15.0F, true, false);
        }

        public MyAdapter(List<IncreaseTopList.DataBean> dataList) {
            super(dataList);
        }
    }

    /**
     * Gives access to the kind constants and a factory that stores the kind in the fragment's
     * arguments.
     */
    public static final class Companion {

        public final int getTypeChange() {
            return MarketQihuoFragment.TYPE_CHANGE;
        }

        public final int getTypeKc() {
            return MarketQihuoFragment.TYPE_KC;
        }

        public final int getTypeBj() {
            return MarketQihuoFragment.TYPE_BJ;
        }

        public final int getTypeEtf() {
            return MarketQihuoFragment.TYPE_ETF;
        }

        /**
         * The int goes under "type", which initData reads; newInstance(7) gives a fragment whose
         * sortType is TYPE_ETF and whose fetch key is "etfincrease".
         */
        public final MarketQihuoFragment newInstance(int type) {
            MarketQihuoFragment fragment = new MarketQihuoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion() {
        }
    }
}
