/*
 * Lists rows fetched by QuoteApi.getStockRelateMore for the code passed in the launching intent,
 * and opens a K-line screen when a row is tapped. initViews binds the views, setListeners builds
 * RelateAdapter over the items list, and initData runs an ApiTask that loads the rows. When the
 * task returns a non-empty result, it refills items and notifies the adapter. Because onResult
 * calls adapter.notifyDataSetChanged, the adapter created in setListeners must already exist by
 * the time the result arrives.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.StockRealteMoreObject;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.exception.ApiException;

import app.util.ApiTask;

import app.api.QuoteApi;

import app.common.StockUtils;
import com.syvenex.jrwx.activity.market.KLineActivity;

public class BlockRelateMoreActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleText;
    public RecyclerView listView;
    /**
     * This list is passed to RelateAdapter in setListeners. onResult refills it and then notifies
     * the adapter.
     */
    public List<StockRealteMoreObject.DataBean> items = new ArrayList<>();
    public RelateAdapter adapter;

    @Override
    public void initData() {
        final String code = getIntent().getStringExtra("code");
        new ApiTask<List<StockRealteMoreObject.DataBean>>(getTaskOwner()) {
            @Override
            public List<StockRealteMoreObject.DataBean> doInBackground() throws ApiException {
                StockRealteMoreObject obj = QuoteApi.getStockRelateMore(code);
                if (obj != null) {
                    return obj.data;
                }
                // A missing response object gives null, which onResult skips in the same way as an
                // empty list.
                return null;
            }

            @Override
            public void onResult(List<StockRealteMoreObject.DataBean> result) {
                // A null or empty result leaves the previous rows in place instead of clearing
                // them.
                if (result != null && result.size() > 0) {
                    items.clear();
                    items.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void setListeners() {
        titleText.setText("板块联动");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelateAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        titleText = (TextView) findViewById(R.id.tv_topTitle);
        listView = (RecyclerView)findViewById(R.id.rv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_relate_more;
    }

    @Override
    public void resetState() {

    }

    public class RelateAdapter extends BaseRecyclerViewAdapter<StockRealteMoreObject.DataBean> {
        public RelateAdapter(List<StockRealteMoreObject.DataBean> data) {
            super(data);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.block_relate_more_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, StockRealteMoreObject.DataBean item, int viewType) {
            LinearLayout llBg = (LinearLayout) holder.getView(R.id.ll_bg);
            // Even positions get the white background and odd positions the gray one, which
            // stripes the rows.
            if (position % 2 == 0) {
                llBg.setBackgroundResource(R.drawable.setting_bg_white_shape);
            } else {
                llBg.setBackgroundResource(R.drawable.setting_bg_gray_shape);
            }
            holder.setText(R.id.tv0, item.name);
            holder.setText(R.id.tv1, item.incrate + "%");
            holder.setText(R.id.tv2, item.income + "元");
            holder.setText(R.id.tv3, item.avg + "元");
            // ranking is read as two integers joined by a slash. With any other number of parts,
            // tv4 is left untouched.
            String[] splits = item.ranking.split("/");
            if (splits.length == 2) {
                int top = Integer.valueOf(splits[0]);
                int bottom = Integer.valueOf(splits[1]);
                // bottom / 2 uses integer division. "3/10" gives 3 < 5 and takes the first color,
                // while "5/10" gives 5 < 5, which is false, and takes the second color.
                if (top < bottom / 2) {
                    holder.setText(R.id.tv4, Html.fromHtml("<font color=\"#e13939\">" + splits[0] + "</font> <font color=\"#666666\">/ " + splits[1] + "</font>"));
                } else {
                    holder.setText(R.id.tv4, Html.fromHtml("<font color=\"#008222\">" + splits[0] + "</font> <font color=\"#666666\">/ " + splits[1] + "</font>"));
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row's name and code go into the list, not just the tapped row's, and
                    // position tells startKLine which entry was tapped.
                    ArrayList<KLineActivity.NameCodeObj> codes = new ArrayList<>();
                    for(StockRealteMoreObject.DataBean item:getDataList()){
                        codes.add(new KLineActivity.NameCodeObj(item.name,item.code));
                    }
                    StockUtils.startKLine(BlockRelateMoreActivity.this,position,codes);
                }
            });
        }
    }
}
