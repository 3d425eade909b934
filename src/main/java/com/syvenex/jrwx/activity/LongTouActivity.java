/*
 * Shows leading stocks by industry: a left list of industries, a right table of the chosen
 * industry's stocks, and a vertical ticker. initView finds the views, links the two horizontal
 * scroll views to each other and creates both adapters over their lists. initData loads industries
 * via QuoteApi.getIndustryMore, and tapping an industry row loads its stocks via
 * QuoteApi.getBlockStocks into the right table. The ticker runs only between onResume and onPause.
 */
package com.syvenex.jrwx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.model.BlockStocksObject;
import com.syvenex.jrwx.model.IndustryMoreList;
import com.syvenex.jrwx.view.SyncHorizontalScrollView;
import com.syvenex.jrwx.view.VerticalTextView;

import app.api.QuoteApi;
import app.common.StockUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.listener.OnItemClickListener;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙头
 */
public class LongTouActivity extends BaseActivity {
    public TextView titleView;

    public RecyclerView leftRecycler, contentRecycler;
    public SyncHorizontalScrollView leftScrollView, contentScrollView;
    /**
     * Shared with leftAdapter and read by position in the click handler, so it must stay
     * index-aligned with the rows shown.
     */
    public List<IndustryMoreList.DataBean> industryList = new ArrayList<>();
    public IndustryAdapter leftAdapter;
    /**
     * Shared with contentAdapter; each industry tap replaces its whole contents.
     */
    public List<BlockStocksObject.DataBean> stockList = new ArrayList<>();
    public StockAdapter contentAdapter;
    public VerticalTextView marqueeView;
    /**
     * Three fixed strings for the ticker, filled in initView and handed over on each onResume.
     */
    public List<String> marqueeTexts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_tou;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        titleView = findViewById(R.id.tv_topTitle);
        leftScrollView = findViewById(R.id.stvTitle);
        contentScrollView = findViewById(R.id.stvContent);
        leftRecycler = findViewById(R.id.rvLfet);
        contentRecycler = findViewById(R.id.rvContent);
        marqueeView = findViewById(R.id.vtx);
        // Keep the header and content horizontal scrolling in sync
        leftScrollView.setScrollView(contentScrollView);
        contentScrollView.setScrollView(leftScrollView);
        leftAdapter = new IndustryAdapter(industryList);
        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        leftRecycler.setAdapter(leftAdapter);
        // Adapters are created here, before initEvent registers the click listener on leftAdapter
        // and before either task fills a list.
        contentAdapter = new StockAdapter(stockList);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(contentAdapter);

        marqueeTexts.add("10000");
        marqueeTexts.add("23.34");
        marqueeTexts.add("+7.8%");
        // Red text at size 22; the ticker's text list is only handed over in onResume.
        marqueeView.setTextStyle(Color.RED, 22);
    }

    @Override
    public void initData() {
        titleView.setText("绩优龙头");
        new ApiTask<List<IndustryMoreList.DataBean>>(getPageKey()) {
            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ApiException {
                // A null result leaves the industry list unchanged.
                return QuoteApi.getIndustryMore(10, null);
            }

            @Override
            public void onResult(@Nullable List<IndustryMoreList.DataBean> result) {
                if (result != null) {
                    industryList.clear();
                    industryList.addAll(result);
                    leftAdapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        leftAdapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position is captured from the tap, and industryList is read at that index when
                // the task runs; the first argument to getBlockStocks is fixed at 0.
                new ApiTask<BlockStocksObject>(getPageKey()) {
                    @Nullable
                    @Override
                    public BlockStocksObject doInBackground() throws ApiException {
                        return QuoteApi.getBlockStocks(0, industryList.get(position).code);
                    }

                    @Override
                    public void onResult(@Nullable BlockStocksObject result) {
                        // Both the object and its data must be non-null; otherwise the current
                        // stock rows stay.
                        if (result != null && result.data != null) {
                            stockList.clear();
                            stockList.addAll(result.data);
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here and restarting in onResume keeps the ticker running only while the screen
        // is resumed; each resume restarts it with the same texts and timing values.
        marqueeView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        marqueeView.start(marqueeTexts, 300L, 2000L);
    }

    public class IndustryAdapter extends BaseRecyclerViewAdapter<IndustryMoreList.DataBean> {

        public IndustryAdapter(@NonNull List<IndustryMoreList.DataBean> dataList2) {
            super(dataList2);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int type) {
            return R.layout.item_long_tou_left;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, IndustryMoreList.DataBean item, int itemType) {
            holder.findViewById(R.id.ll);
            // setText2 returns something that accepts another setText2 call, which allows the
            // chain; the code column shows the code as converted by StockUtils.toMarketCode.
            holder.setText2(R.id.tvName, item.name).setText2(R.id.tvCode, StockUtils.toMarketCode(item.code));
        }
    }

    public class StockAdapter extends BaseRecyclerViewAdapter<BlockStocksObject.DataBean> {

        public StockAdapter(@NonNull List<BlockStocksObject.DataBean> dataList2) {
            super(dataList2);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int type) {
            return R.layout.item_long_tou_content;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BlockStocksObject.DataBean item, int itemType) {
            // Columns tv0 to tv5 are name, code, close, inc, mCount and incrate. The numeric
            // fields close, inc and incrate become text by concatenation with "", while mCount is
            // passed directly.
            holder.setText2(R.id.tv0, item.name).setText2(R.id.tv1, item.code)
                    .setText2(R.id.tv2, item.close + "").setText2(R.id.tv3, item.inc + "")
                    .setText2(R.id.tv4, item.mCount).setText2(R.id.tv5, item.incrate + "");
        }
    }
}
