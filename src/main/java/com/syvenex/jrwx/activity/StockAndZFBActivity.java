package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ac.ComparisonsKt;

import c7.BaseRecyclerViewAdapter;
import c7.BaseViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IncreaseTopList;
import com.syvenex.jrwx.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.exception.ApiException;

import stock.Stock;

import app.util.ApiTask;

import app.api.StockGrpcClient;

import wb.Metadata;

import app.quota.AppConfig;
import x7.NumberUtil;

import yb.CollectionsKt;


@Metadata(bv = {1, 0, 3}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00192\u00020\u0001:\u0002\u0019\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\fH\u0014J\b\u0010\u0010\u001a\u00020\u000eH\u0014J\b\u0010\u0011\u001a\u00020\u0012H\u0014J\b\u0010\u0013\u001a\u00020\u0012H\u0014J\b\u0010\u0014\u001a\u00020\u0012H\u0014J\u0012\u0010\u0015\u001a\u00020\u00122\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0014J\b\u0010\u0018\u001a\u00020\u0012H\u0014R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\u0006\u001a\u00060\u0007R\u00020\0X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\n0\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/syvenex/jrwx/activity/StockAndZFBActivity;", "Lcom/syvenex/jrwx/activity/BaseActivity;", "()V", "mList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/model/IncreaseTopList$DataBean;", "myAdapter", "Lcom/syvenex/jrwx/activity/StockAndZFBActivity$MyAdapter;", "netRunnable", "Lcom/syvenex/jrwx/net/util/NetRunnable;", "", "sortAsAsc", "", "type", "", "applyThemeUI", "getLayout", "initData", "", "initEvent", "initNet", "initView", "savedInstanceState", "Landroid/os/Bundle;", "onResume", "Companion", "MyAdapter", "app_release"}, k = 1, mv = {1, 1, 16})
public final class StockAndZFBActivity extends BaseActivity {
    public static int TYPE_ETF = 7;
    public static int TYPE_FALL = 1;
    public static int TYPE_FUTURES = 5;
    public static final int TYPE_RISE = 0;
    public static int TYPE_STAR = 6;
    public static int TYPE_TURNOVER = 2;
    public static int TYPE_VOLUME = 4;
    public static int TYPE_VOLUME_RATIO = 3;
    public static final Companion companion = new Companion();
    public final ArrayList<IncreaseTopList.DataBean> dataList = new ArrayList<>();
    public MyAdapter adapter = new MyAdapter(this.dataList);
    public ApiTask<List<IncreaseTopList.DataBean>> netRunnable;
    public boolean sortAsAsc;
    public int type = TYPE_RISE;
    public HashMap viewCache;

    public StockAndZFBActivity() {
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\b\u0082\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00022\u0006\u0010\r\u001a\u00020\u000bH\u0014J\u0010\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\u000bH\u0014J\u0010\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u000bH\u0014\u00a8\u0006\u0011", d2 = {"Lcom/syvenex/jrwx/activity/StockAndZFBActivity$MyAdapter;", "Lcom/syvenex/jrwx/adapter/BaseRecyclerViewAdapter;", "Lcom/syvenex/jrwx/model/IncreaseTopList$DataBean;", "dataList", "", "(Lcom/syvenex/jrwx/activity/StockAndZFBActivity;Ljava/util/List;)V", "fillData", "", "holder", "Lcom/syvenex/jrwx/adapter/BaseViewHolder;", "index", "", "dataBean", "itemViewType", "getItemType", "getLayoutID", "viewType", "app_release"}, k = 1, mv = {1, 1, 16})
    public final class MyAdapter extends BaseRecyclerViewAdapter<IncreaseTopList.DataBean> {
        public MyAdapter(List<IncreaseTopList.DataBean> list) {
            super(list);
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_rv_future;
        }

        @Override
        public void fillData(BaseViewHolder baseViewHolder, final int i, IncreaseTopList.DataBean dataBean, int i2) {
            if (i % 2 == 0) {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }
            baseViewHolder.setText(R.id.tv0, dataBean.name);
            baseViewHolder.setText(R.id.tv1, AppConfig.formatCode(dataBean.code));
            baseViewHolder.setText(R.id.tv2, AppConfig.formatPrice(dataBean.code, dataBean.close / 1000.0f));
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv3);
            if (StockAndZFBActivity.this.type == StockAndZFBActivity.companion.getTypeFutures()) {
                if (dataBean.incrate > 0.0f) {
                    textView.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.stock_up_red));
                } else if (dataBean.incrate == 0.0f) {
                    textView.setTextColor(-7829368);
                } else {
                    textView.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.stock_down_green));
                }
                textView.setText(AppConfig.formatPercent(dataBean.code, dataBean.incrate, true) + "%");
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.companion.getTypeRise() || StockAndZFBActivity.this.type == StockAndZFBActivity.companion.getTypeFall() || StockAndZFBActivity.this.type == StockAndZFBActivity.companion.getTypeStar()) {
                // Highlight quotes that sit at their daily limit
                if (dataBean.incrate > 0.0f) {
                    if ((dataBean.upperLimit > 0.0f || dataBean.upperLimit < 0.0f) && dataBean.close >= dataBean.upperLimit) {
                        textView.setBackgroundResource(R.drawable.bg_red_radius);
                        textView.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.white));
                    } else {
                        textView.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.input_text));
                        textView.setBackgroundColor(0);
                    }
                } else if ((dataBean.lowerLimit > 0.0f || dataBean.lowerLimit < 0.0f) && dataBean.close <= dataBean.lowerLimit) {
                    textView.setBackgroundResource(R.drawable.bg_green_radius);
                    textView.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.white));
                } else {
                    textView.setTextColor(StockAndZFBActivity.this.getResources().getColor(R.color.input_text));
                    textView.setBackgroundColor(0);
                }
                textView.setText(AppConfig.formatPercent(dataBean.code, dataBean.incrate, true) + "%");
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.companion.getTypeVolume()) {
                textView.setText(NumberUtil.formatVolume((double) dataBean.incrate));
            } else if (StockAndZFBActivity.this.type == StockAndZFBActivity.companion.getTypeVolumeRatio()) {
                textView.setText(NumberUtil.formatRatio(dataBean.incrate));
            } else {
                textView.setText(AppConfig.formatPercent(dataBean.code, dataBean.incrate, true) + "%");
            }
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();
                    for (IncreaseTopList.DataBean bean : MyAdapter.this.getDataList()) {
                        list.add(new KLineActivity.NameCodeObj(bean.name, bean.code));
                    }
                    AppConfig.openKLine(StockAndZFBActivity.this, i, list);
                }
            });
        }
    }

    @Override
    public boolean applyThemeUI() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_stock_zfb;
    }

    @Override
    public void initData() {
        ((MyRecyclerView) findView(R.id.mrv)).setAdapter(this.adapter);
        ((MyRecyclerView) findView(R.id.mrv)).setEnableLoadMore(false);
        this.type = getIntent().getIntExtra("type", 0);
        if (this.type == TYPE_RISE) {
            TextView textView = (TextView) findView(R.id.tv_topTitle);
            textView.setText("涨幅榜");
        } else if (this.type == TYPE_FALL) {
            TextView textView2 = (TextView) findView(R.id.tv_topTitle);
            textView2.setText("跌幅榜");
            this.sortAsAsc = true;
            ((ImageView) findView(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_up);
        } else if (this.type == TYPE_FUTURES) {
            TextView textView3 = (TextView) findView(R.id.tv_topTitle);
            textView3.setText("股指期货");
        } else if (this.type == TYPE_VOLUME) {
            TextView textView4 = (TextView) findView(R.id.tv_topTitle);
            textView4.setText("成交量榜");
            TextView textView5 = (TextView) findView(R.id.tvSortTitle);
            textView5.setText("成交量");
        } else if (this.type == TYPE_TURNOVER) {
            TextView textView6 = (TextView) findView(R.id.tv_topTitle);
            textView6.setText("换手率榜");
            TextView textView7 = (TextView) findView(R.id.tvSortTitle);
            textView7.setText("换手率");
        } else if (this.type == TYPE_VOLUME_RATIO) {
            TextView textView8 = (TextView) findView(R.id.tv_topTitle);
            textView8.setText("量比榜");
            TextView textView9 = (TextView) findView(R.id.tvSortTitle);
            textView9.setText("量比");
        } else if (this.type == TYPE_STAR) {
            TextView textView10 = (TextView) findView(R.id.tv_topTitle);
            textView10.setText("科创板");
        } else if (this.type == TYPE_ETF) {
            TextView textView11 = (TextView) findView(R.id.tv_topTitle);
            textView11.setText("ETF");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isNightMode()) {
            ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme_night).navigationBarColor(R.color.bg_title_theme_night).fitsSystemWindows(true).statusBarDarkFont(false).init();
            return;
        }
        ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme).navigationBarColor(R.color.bg_title_theme).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void initEvent() {
        ((ImageView) findView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StockAndZFBActivity.this.finish();
            }
        });
        ((LinearLayout) findView(R.id.llSort)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StockAndZFBActivity activity = StockAndZFBActivity.this;
                activity.sortAsAsc = !activity.sortAsAsc;
                if (activity.sortAsAsc) {
                    ((ImageView) activity.findView(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_up);
                } else {
                    ((ImageView) activity.findView(R.id.ivArrow)).setImageResource(R.mipmap.stock_sort_down);
                }
                // Futures and STAR lists are sorted locally, the other ranks are reloaded
                if (activity.type == companion.getTypeFutures() || activity.type == companion.getTypeStar()) {
                    if (activity.sortAsAsc) {
                        List<IncreaseTopList.DataBean> list = activity.dataList;
                        if (list.size() > 1) {
                            CollectionsKt.sortWith(list, (first, second) -> ComparisonsKt.compareValues(Float.valueOf(first.incrate), Float.valueOf(second.incrate)));
                        }
                    } else {
                        List<IncreaseTopList.DataBean> list = activity.dataList;
                        if (list.size() > 1) {
                            CollectionsKt.sortWith(list, (first, second) -> ComparisonsKt.compareValues(Float.valueOf(second.incrate), Float.valueOf(first.incrate)));
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.netRunnable.run();
                }
            }
        });
        ((MyRecyclerView) findView(R.id.mrv)).setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                StockAndZFBActivity.this.netRunnable.run();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void initNet() {
        super.initNet();
        this.netRunnable = new ApiTask<List<IncreaseTopList.DataBean>>(getContext()) {
            @Override
            public List<IncreaseTopList.DataBean> doInBackground() throws ApiException {
                ArrayList<IncreaseTopList.DataBean> list = new ArrayList<>();
                StockGrpcClient.INSTANCE.getBlockingStub();
                int type = StockAndZFBActivity.this.type;
                boolean ascending = StockAndZFBActivity.this.sortAsAsc;
                if (type == companion.getTypeRise()) {
                    Iterable<Stock.Quote> quotes = StockGrpcClient.INSTANCE.getIncreaseList(ascending, 150);
                    if (quotes != null) {
                        for (Stock.Quote quote : quotes) {
                            IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                            bean.code = quote.getCode();
                            bean.name = quote.getName();
                            bean.close = quote.getClose();
                            bean.preclose = quote.getPreClose();
                            bean.upperLimit = quote.getUpperLimit();
                            bean.lowerLimit = quote.getLowerLimit();
                            bean.incrate = quote.getIncrease() / 1E06F;
                            list.add(bean);
                        }
                    }
                } else if (type == companion.getTypeFall()) {
                    Iterable<Stock.Quote> quotes = StockGrpcClient.INSTANCE.getIncreaseList(ascending, 150);
                    if (quotes != null) {
                        for (Stock.Quote quote : quotes) {
                            IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                            bean.code = quote.getCode();
                            bean.name = quote.getName();
                            bean.close = quote.getClose();
                            bean.preclose = quote.getPreClose();
                            bean.upperLimit = quote.getUpperLimit();
                            bean.lowerLimit = quote.getLowerLimit();
                            bean.incrate = quote.getIncrease() / 1E06F;
                            list.add(bean);
                        }
                    }
                } else if (type == companion.getTypeTurnover()) {
                    Iterable<Stock.Quote> quotes = StockGrpcClient.INSTANCE.getToRateList(ascending, 150);
                    if (quotes != null) {
                        for (Stock.Quote quote : quotes) {
                            IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                            bean.code = quote.getCode();
                            bean.name = quote.getName();
                            bean.close = quote.getClose();
                            bean.preclose = quote.getPreClose();
                            bean.incrate = quote.getToRate() / 1E07F;
                            list.add(bean);
                        }
                    }
                } else if (type == companion.getTypeVolumeRatio()) {
                    Iterable<Stock.Quote> quotes = StockGrpcClient.INSTANCE.getQtRateList(ascending, 150);
                    if (quotes != null) {
                        for (Stock.Quote quote : quotes) {
                            IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                            bean.code = quote.getCode();
                            bean.name = quote.getName();
                            bean.close = quote.getClose();
                            bean.preclose = quote.getPreClose();
                            bean.incrate = quote.getQtRate() / 1000.0F;
                            list.add(bean);
                        }
                    }
                } else if (type == companion.getTypeVolume()) {
                    Iterable<Stock.Quote> quotes = StockGrpcClient.INSTANCE.getVolumeList(ascending, 150);
                    if (quotes != null) {
                        for (Stock.Quote quote : quotes) {
                            IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                            bean.code = quote.getCode();
                            bean.name = quote.getName();
                            bean.close = quote.getClose();
                            bean.preclose = quote.getPreClose();
                            bean.incrate = quote.getVolume();
                            list.add(bean);
                        }
                    }
                } else if (type == companion.getTypeFutures()) {
                    ArrayList<IncreaseTopList.DataBean> futures = StockGrpcClient.INSTANCE.getFutureListAll();
                    if (futures != null) {
                        list.addAll(futures);
                    }
                } else if (type == companion.getTypeStar()) {
                    ArrayList<IncreaseTopList.DataBean> starList = StockGrpcClient.INSTANCE.getIncreaseListCache("kcincrease", ascending, 150);
                    if (starList != null) {
                        list.addAll(starList);
                    }
                } else if (type == companion.getTypeEtf()) {
                    ArrayList<IncreaseTopList.DataBean> etfList = StockGrpcClient.INSTANCE.getIncreaseListCache("etfincrease", ascending, 150);
                    if (etfList != null) {
                        list.addAll(etfList);
                    }
                }
                return list;
            }

            @Override
            public void onPostExecute(List<IncreaseTopList.DataBean> list) {
                StockAndZFBActivity activity = StockAndZFBActivity.this;
                ((MyRecyclerView) activity.findView(R.id.mrv)).refreshComplete();
                if (list != null) {
                    activity.dataList.clear();
                    activity.dataList.addAll(list);
                    if (activity.type == companion.getTypeFutures() || activity.type == companion.getTypeStar()) {
                        if (activity.sortAsAsc) {
                            List<IncreaseTopList.DataBean> sorted = activity.dataList;
                            if (sorted.size() > 1) {
                                CollectionsKt.sortWith(sorted, (first, second) -> ComparisonsKt.compareValues(Float.valueOf(first.incrate), Float.valueOf(second.incrate)));
                            }
                        } else {
                            List<IncreaseTopList.DataBean> sorted = activity.dataList;
                            if (sorted.size() > 1) {
                                CollectionsKt.sortWith(sorted, (first, second) -> ComparisonsKt.compareValues(Float.valueOf(second.incrate), Float.valueOf(first.incrate)));
                            }
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            }
        };
        this.netRunnable.run();
    }

    @Override
    public void initView(Bundle bundle) {
    }

    public static final class Companion {
        public final int getTypeRise() {
            return StockAndZFBActivity.TYPE_RISE;
        }

        public final int getTypeFall() {
            return StockAndZFBActivity.TYPE_FALL;
        }

        public final int getTypeTurnover() {
            return StockAndZFBActivity.TYPE_TURNOVER;
        }

        public final int getTypeVolumeRatio() {
            return StockAndZFBActivity.TYPE_VOLUME_RATIO;
        }

        public final int getTypeVolume() {
            return StockAndZFBActivity.TYPE_VOLUME;
        }

        public final int getTypeFutures() {
            return StockAndZFBActivity.TYPE_FUTURES;
        }

        public final int getTypeStar() {
            return StockAndZFBActivity.TYPE_STAR;
        }

        public final int getTypeEtf() {
            return StockAndZFBActivity.TYPE_ETF;
        }

        public Companion() {
        }

        public final void start(Context context, int i) {
            if (context != null) {
                Intent intent = new Intent(context, StockAndZFBActivity.class);
                intent.putExtra("type", i);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
