/*
 * Lists news and announcements for the code passed in the launching Intent, reusing the
 * event-reminder screen layout with its own row layout. initData fetches through
 * StockApi.fetchNewsList and refills the list shared with NewsAdapter. The adapter labels each row
 * by type and, on tap, opens NewsDetailActivity with that row's fields.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.model.MessageNewsList;

import app.api.StockApi;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息详情
 */
public class InformationDetailActivity extends BaseActivity {
    public ImageView backView;
    public TextView titleView;

    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    /**
     * Given to NewsAdapter in initEvent and refilled in place by onResult.
     */
    public List<MessageNewsList.DataBean> dataList = new ArrayList<>();
    public int pageIndex;

    @Override
    public int getLayoutId() {
        // Same layout as EventReminderActivity, so the ids iv_topLeft, tv_topTitle and rv0 found
        // below come from it.
        return R.layout.activity_event_reminder;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        recyclerView = findViewById(R.id.rv0);
    }

    @Override
    public void initEvent() {
        titleView.setText("资讯");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here rather than in initView, so initData's result must arrive
        // after this for onResult's notifyDataSetChanged to have an adapter.
        adapter = new NewsAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        // The task is built with this screen's page key; the list returned by fetchNewsList in
        // doInBackground is what onResult receives.
        new ApiTask<List<MessageNewsList.DataBean>>(getPageKey()) {

            @Override
            public List<MessageNewsList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchNewsList(code);
            }

            @Override
            public void onResult(List<MessageNewsList.DataBean> result) {
                // A null result keeps the current rows.
                if (result != null) {
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    public class NewsAdapter extends BaseRecyclerViewAdapter<MessageNewsList.DataBean> {

        public NewsAdapter(List<MessageNewsList.DataBean> dataList2) {
            super(dataList2);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int type) {
            return R.layout.infomation_rv1_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, final MessageNewsList.DataBean item, int itemType) {
            holder.findViewById(R.id.fl).setVisibility(View.VISIBLE);
            TextView tvType = (TextView) holder.findViewById(R.id.tv0);
            // Only the first row shows the tv0 header; every later row hides it, including
            // recycled views that had it visible.
            if (position == 0) {
                tvType.setVisibility(View.VISIBLE);
            } else {
                tvType.setVisibility(View.GONE);
            }
            holder.setText2(R.id.tv_summary, item.title);
            TextView tvInfoType = (TextView) holder.findViewById(R.id.tv_info_type);
            // The two recognised type labels get blue (#0082ff) or red (#ff0000) text; any other
            // type leaves the label's previous text and colour.
            if (item.type.equals("新闻")) {
                tvInfoType.setTextColor(Color.parseColor("#0082ff"));
                tvInfoType.setText("新闻");
            } else if (item.type.equals("公告")) {
                tvInfoType.setTextColor(Color.parseColor("#ff0000"));
                tvInfoType.setText("公告");
            }
            holder.setText2(R.id.tv_resource, item.from);
            // Keeps characters 5 to 9 of the date, e.g. "2023-07-15" shows "07-15".
            holder.setText2(R.id.tv_time, item.date.substring(5, 10));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the row's title, date, source and content as Intent
                    // extras under these four keys.
                    Intent intent = new Intent(InformationDetailActivity.this, NewsDetailActivity.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("date", item.date);
                    intent.putExtra("from", item.from);
                    intent.putExtra("content", item.content);
                    startActivity(intent);
                }
            });
        }
    }
}
