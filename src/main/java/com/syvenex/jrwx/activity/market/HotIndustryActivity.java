/*
 * Shows a ranked list of industry, concept or new-concept blocks and each block's head stock, and
 * opens the K-line screen when a row is tapped. initData reads the "type" intent extra, sets the
 * title and attaches the adapter to the shared dataList. Pull-to-refresh calls loadData, which
 * asks StockGrpcClient for the list matching type and sortAscending and converts each block into a
 * DataBean. onResult then copies those rows into dataList and redraws the list. The sort row runs
 * SortRunnable and flips sortAscending for the next load.
 */
package com.syvenex.jrwx.activity.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import action.SortRunnable;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.exception.ApiException;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IndustryMoreList;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.common.NumberFormatUtils;
import app.common.StockUtils;

import app.api.StockGrpcClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import stock.Stock;

import app.util.ApiTask;

/**
 * 涨幅榜
 */
public class HotIndustryActivity extends BaseActivity {

    /**
     * These values come from the "type" intent extra. They pick both the title and the client call
     * in loadData; any other value gets the industry title and the industry list.
     */
    public final static int TYPE_INDUSTRY = 0;
    public final static int TYPE_CONCEPT = 1;
    public final static int TYPE_NEW_CONCEPT = 2;

    public int type = TYPE_INDUSTRY;
    /**
     * The adapter is built on this same list instance, so updates must change it in place, as
     * onResult does with clear and addAll, rather than assign a new list.
     */
    public List<IndustryMoreList.DataBean> dataList = new ArrayList<IndustryMoreList.DataBean>();

    public HotIndustryAdapter adapter;
    public TextView titleView;
    public View sortView;
    public ImageView backView;
    public ImageView arrowView;
    public MyRecyclerView recyclerView;
    public ApiTask<List<IndustryMoreList.DataBean>> loader;

    /**
     * Every client call in loadData receives this flag, and onResult uses it to pick the arrow
     * icon.
     */
    public boolean sortAscending;
    public int sortMode = 2;

    public class HotIndustryAdapter extends BaseRecyclerViewAdapter<IndustryMoreList.DataBean> {

        public HotIndustryAdapter(List<IndustryMoreList.DataBean> list) {
            super(list);
        }

        @Override
        public int getLayoutID(int itemType) {
            return R.layout.hot_industry_rv_item;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, IndustryMoreList.DataBean bean, int itemType) {

            // Rows alternate between two backgrounds by even or odd position.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }

            holder
                    .setText2(R.id.tv0, bean.name);
            TextView tv1 = (TextView) holder.findViewById(R.id.tv1);
            // incrate was already divided by 1000 in loadData and is divided by 1000 again here.
            // For example, a block increase of 2500000 becomes incrate 2500 and shows as
            // formatDecimal(2.5) plus "%". Positive values are red with a leading "+", negative
            // values green with the number's own sign, and zero grey.
            double incrate = bean.incrate;
            if (incrate > 0) {
                tv1.setTextColor(Color.parseColor("#d90000"));
                tv1.setText("+" + NumberFormatUtils.formatDecimal(bean.incrate / 1000.0) + "%");
            } else if (incrate < 0) {
                tv1.setTextColor(Color.parseColor("#008c23"));
                tv1.setText(NumberFormatUtils.formatDecimal(bean.incrate / 1000.0) + "%");
            } else if (incrate == 0) {
                tv1.setTextColor(Color.parseColor("#333333"));
                tv1.setText(NumberFormatUtils.formatDecimal(bean.incrate / 1000.0) + "%");
            }
            holder.setText2(R.id.tv2, bean.head.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击item 到k线
                    ArrayList<KLineActivity.NameCodeObj> objs = new ArrayList<>();
                    // The K-line screen receives the name and code of every row plus the tapped
                    // position, so it gets the whole list and the index to start from.
                    for (IndustryMoreList.DataBean dataBean : getDataList2()) {
                        objs.add(new KLineActivity.NameCodeObj(dataBean.name, dataBean.code));
                    }
                    StockUtils.startKLine(HotIndustryActivity.this, position, objs);
                }
            });

        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_hot_industry;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        titleView = (TextView) findViewById(R.id.tv_topTitle);
        sortView = findViewById(R.id.ll);
        backView = (ImageView) findViewById(R.id.iv_topLeft);
        arrowView = (ImageView) findViewById(R.id.iv_blue_arrow);
        recyclerView = (MyRecyclerView) findViewById(R.id.mrv);

        // Refreshing calls loadData through the listener set in initEvent; load-more is switched
        // off in initData.
        recyclerView.setEnableRefresh(true);
    }

    @Override
    public void initData() {
        adapter = new HotIndustryAdapter(dataList);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);

        // doInBackground switches on this value, so it must be set before a load starts.
        type = getIntent().getIntExtra("type", HotIndustryActivity.TYPE_INDUSTRY);
        String titleName = "行业涨幅榜";
        switch (type) {
            case HotIndustryActivity.TYPE_INDUSTRY:
                titleName = "行业涨幅榜";
                break;
            case HotIndustryActivity.TYPE_CONCEPT:
                titleName = "概念涨幅榜";
                break;
            case HotIndustryActivity.TYPE_NEW_CONCEPT:
                titleName = "新概念涨幅榜";
                break;
        }
        titleView.setText(titleName);

    }

    @Override
    public void initEvent() {
        backView.setOnClickListener(v -> finish());

        sortView.setOnClickListener(v -> {
            // SortRunnable runs first and the flag flips afterwards. The new value reaches the
            // server on the next loadData call.
            new SortRunnable(this, getThis()).run();
            sortAscending = !sortAscending;
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public void onLoadMore() {
                //暂无此逻辑
            }
        });
    }


    @Override
    public void loadData() {
        loader = new ApiTask<List<IndustryMoreList.DataBean>>(getThis()) {
            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ApiException {

                // Rows go into a new local list that hides the field of the same name, so the
                // adapter's list stays untouched until onResult swaps the contents.
                List<IndustryMoreList.DataBean> dataList = new ArrayList<IndustryMoreList.DataBean>();
                List<Stock.BlockIncrease> blocks = null;
                switch (type) {
                    case TYPE_INDUSTRY:
                        // Each branch passes the same sort flag and 150 to the client; the default
                        // branch repeats the industry call.
                        blocks = StockGrpcClient.INSTANCE.getIndustryIncreaseList(sortAscending, 150);
                        break;
                    case TYPE_CONCEPT:
                        blocks = StockGrpcClient.INSTANCE.getConceptIncreaseList(sortAscending, 150);
                        break;
                    case TYPE_NEW_CONCEPT:
                        blocks = StockGrpcClient.INSTANCE.getBlockIncreaseList(sortAscending, 150);
                        break;
                    default:
                        blocks = StockGrpcClient.INSTANCE.getIndustryIncreaseList(sortAscending, 150);
                }
                // A null block list gives an empty result, and onResult then clears the table with
                // it.
                if (blocks != null) {
                    for (Stock.BlockIncrease block : blocks) {
                        IndustryMoreList.DataBean data = new IndustryMoreList.DataBean();
                        Stock.Quote blockQuote = block.getBlock();
                        data.code = blockQuote.getCode();
                        data.name = blockQuote.getName();
                        // The raw increase is scaled down by 1000 here; fillData divides by 1000
                        // again for display.
                        data.incrate = blockQuote.getIncrease() / 1000f;

                        Stock.BaseQuote stockQuote = block.getStock();
                        IndustryMoreList.HeadBean head = new IndustryMoreList.HeadBean();
                        head.close = stockQuote.getClose();
                        head.code = stockQuote.getCode();
                        head.name = stockQuote.getName();
                        // Both values come from close against preClose. Element 0 of calcChange's
                        // result becomes head.inc, and element 1, multiplied by 1000, becomes
                        // head.incrate.
                        float[] cis = StockUtils.calcChange(stockQuote.getClose(), stockQuote.getPreClose());
                        head.inc = cis[0];
                        head.incrate = cis[1] * 1000;
                        data.head = head;
                        dataList.add(data);
                    }
                }
                return dataList;
            }

            @Override
            public void onResult(@Nullable List<IndustryMoreList.DataBean> result) {
                // The refresh indicator is ended before the null check, so it stops even when no
                // result arrives.
                recyclerView.refreshComplete();
                arrowView.setImageResource(sortAscending ? R.mipmap.stock_sort_up : R.mipmap.stock_sort_down);
                // A null result leaves the current rows in place; a non-null one, even an empty
                // one, replaces them.
                if (result != null) {
                    HotIndustryActivity.this.dataList.clear();
                    HotIndustryActivity.this.dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        loader.run();
    }
}
