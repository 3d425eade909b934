/*
 * Shows a ranked list of industry, concept or new-concept blocks, fetched from StockGrpcClient by
 * the type passed in the intent. initView binds the views. initData builds the adapter over the
 * shared beans list and sets the title from the type, and initEvent wires the back, sort and
 * pull-to-refresh actions. Each refresh runs an ApiTask: its background step maps each
 * BlockIncrease into a DataBean with a nested HeadBean, and its success step refills beans in
 * place and redraws. The ascending flag is read by both the fetch and the arrow icon, so the two
 * stay in step.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;
import base.SortTask;

import adapter.BaseRecyclerViewAdapter;
import adapter.BaseViewHolder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IndustryMoreList;
import com.syvenex.jrwx.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.exception.ApiException;

import stock.Stock;

import app.util.ApiTask;

import app.api.StockGrpcClient;

import app.quota.AppConfig;
import util.NumberUtil;

public class HotIndustryActivity extends BaseActivity {
    /**
     * These three values serve as the intent "type" extra and as the switch keys in initData and
     * loadData; any other value falls back to the industry title and the industry list.
     */
    public static final int TYPE_INDUSTRY = 0;
    public static final int TYPE_CONCEPT = 1;
    public static final int TYPE_NEW_CONCEPT = 2;
    public TextView tv_topTitle;
    public View ll;
    public ImageView iv_topLeft;
    public ImageView iv_blue_arrow;
    public MyRecyclerView mrv;
    /**
     * Holds the block type to fetch, copied from the intent in initData; despite its name it
     * selects which list is requested, not the sort direction.
     */
    public int sortType = 0;
    /**
     * Sort direction sent with every list request and used to pick the arrow icon; it starts false
     * and is flipped on each tap of ll.
     */
    public boolean ascending;
    public IndustryAdapter adapter;
    /**
     * Backing list handed to the adapter once; loadData's success step clears and refills this
     * same list instead of replacing it.
     */
    public List<IndustryMoreList.DataBean> beans = new ArrayList<>();
    public int defaultMode = TYPE_NEW_CONCEPT;
    public ApiTask<List<IndustryMoreList.DataBean>> task;

    @Override
    public int getLayout() {
        return R.layout.activity_hot_industry;
    }
    @Override
    public void initData() {
        adapter = new IndustryAdapter(beans);
        // Only pull-to-refresh is used, which is why onLoadMore below is left empty.
        mrv.setEnableLoadMore(false);
        mrv.setAdapter(adapter);

        // A missing "type" extra reads as 0, which is TYPE_INDUSTRY.
        int type = getIntent().getIntExtra("type", 0);
        sortType=type;
        String title = "行业涨幅榜";
        switch (type) {
            case TYPE_INDUSTRY:
                title = "行业涨幅榜";
                break;
            case TYPE_CONCEPT:
                title = "概念涨幅榜";
                break;
            case TYPE_NEW_CONCEPT:
                title = "新概念涨幅榜";
                break;
        }
        tv_topTitle.setText(title);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initEvent() {
        iv_topLeft.setOnClickListener(v -> finish());
        ll.setOnClickListener(v -> {
            // ascending is flipped only after SortTask.run returns, so anything read synchronously
            // inside run still sees the previous direction.
            new SortTask(this,getContext()).run();
            ascending = !ascending;
        });
        mrv.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void loadData() {
        task = new ApiTask<List<IndustryMoreList.DataBean>>(getContext()) {
            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ApiException {
                List<IndustryMoreList.DataBean> resultList = new ArrayList<>();
                List<Stock.BlockIncrease> increaseList;
                // Every branch passes the current direction and 150 as the second argument; an
                // unknown sortType uses the industry list.
                switch (sortType) {
                    case TYPE_INDUSTRY:
                        increaseList = StockGrpcClient.INSTANCE.getIndustryIncreaseList(ascending, 150);
                        break;
                    case TYPE_CONCEPT:
                        increaseList = StockGrpcClient.INSTANCE.getConceptIncreaseList(ascending, 150);
                        break;
                    case TYPE_NEW_CONCEPT:
                        increaseList = StockGrpcClient.INSTANCE.getBlockIncreaseList(ascending, 150);
                        break;
                    default:
                        increaseList = StockGrpcClient.INSTANCE.getIndustryIncreaseList(ascending, 150);
                        break;
                }
                // A null reply yields an empty list rather than null, so onSuccess then clears the
                // rows.
                if (increaseList != null) {
                    for (Stock.BlockIncrease blockIncrease : increaseList) {
                        IndustryMoreList.DataBean bean = new IndustryMoreList.DataBean();
                        Stock.Quote block = blockIncrease.getBlock();
                        bean.code = block.getCode();
                        bean.name = block.getName();
                        // The raw block increase is divided by 1000 here and again by 1000 in
                        // convert before "%" is appended: a raw 12345 becomes incrate 12.345 and
                        // is then formatted from 0.012345.
                        bean.incrate = block.getIncrease() / 1000f;
                        Stock.BaseQuote quote = blockIncrease.getStock();
                        IndustryMoreList.HeadBean headBean = new IndustryMoreList.HeadBean();
                        headBean.close = quote.getClose();
                        headBean.code = quote.getCode();
                        headBean.name = quote.getName();
                        // getChange receives close first and preClose second; its first element is
                        // kept as inc, and its second is multiplied by 1000 into incrate.
                        float[] inc = AppConfig.getChange(quote.getClose(), quote.getPreClose());
                        headBean.inc = inc[0];
                        headBean.incrate = inc[1] * 1000;
                        bean.head = headBean;
                        resultList.add(bean);
                    }
                }
                return resultList;
            }

            @Override
            public void onSuccess(@Nullable List<IndustryMoreList.DataBean> result) {
                // The arrow is updated even when result is null, so after every successful task it
                // shows the current ascending value.
                iv_blue_arrow.setImageResource(ascending ? R.mipmap.stock_sort_up : R.mipmap.stock_sort_down);
                // A null result keeps the rows from the previous load.
                if (result != null) {
                    beans.clear();
                    beans.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.run();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData and initEvent dereference the views assigned here, so this method must run
        // before them.
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        ll = findViewById(R.id.ll);
        iv_topLeft = (ImageView) findViewById(R.id.iv_topLeft);
        iv_blue_arrow = (ImageView) findViewById(R.id.iv_blue_arrow);
        mrv = (MyRecyclerView) findViewById(R.id.mrv);
        mrv.setEnableRefresh(true);
    }

    public class IndustryAdapter extends BaseRecyclerViewAdapter<IndustryMoreList.DataBean> {
        public IndustryAdapter(List<IndustryMoreList.DataBean> items) {
            super(items);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.hot_industry_rv_item;
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, final int position, IndustryMoreList.DataBean item,
                int viewType) {
            // Even and odd positions alternate between two backgrounds.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }
            holder.setText(R.id.tv0, item.name);
            TextView tv1 = (TextView) holder.getView(R.id.tv1);
            // Positive rates are shown red with a leading "+", negative ones green with the minus
            // coming from the number itself, and zero in dark gray.
            if (item.incrate > 0) {
                tv1.setTextColor(Color.parseColor("#d90000"));
                tv1.setText("+" + NumberUtil.format(item.incrate / 1000.0) + "%");
            } else if (item.incrate < 0) {
                tv1.setTextColor(Color.parseColor("#008c23"));
                tv1.setText(NumberUtil.format(item.incrate / 1000.0) + "%");
            } else if (item.incrate == 0) {
                tv1.setTextColor(Color.parseColor("#333333"));
                tv1.setText(NumberUtil.format(item.incrate / 1000.0) + "%");
            }
            // loadData sets head on every bean it builds, so the head stock's name is read without
            // a null check.
            holder.setText(R.id.tv2, item.head.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row passes the names and codes of all loaded rows, plus this row's
                    // position as captured at bind time, to AppConfig.openKLine.
                    ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();
                    for (IndustryMoreList.DataBean bean : getItems()) {
                        KLineActivity.NameCodeObj obj = new KLineActivity.NameCodeObj(bean.name, bean.code);
                        list.add(obj);
                    }
                    AppConfig.openKLine(HotIndustryActivity.this, position, list);
                }
            });
        }
    }

}
