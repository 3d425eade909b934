/*
 * Shows stock messages from MessageApi in a pull-to-refresh list with paging, twenty per request.
 * initData fills the list with a first page. A pull-down asks pullDownStockMessages for messages
 * relative to the first item's id and puts them at the top. Load-more asks fetchStockMessagesMore
 * relative to the last item's id and adds them at the end. Each task changes the same messages
 * list handed to MessageAdapter, then tells the adapter to redraw.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.MessageStockList;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.MessageApi;

import app.quota.AppConfig;

import androidx.annotation.NonNull;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.exception.ApiException;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DXBMessageActivity extends BaseActivity {

    public MyRecyclerView recyclerView;
    public MessageAdapter adapter;
    /**
     * Kept in display order: pull-down results go in front, load-more results at the end, so index
     * 0 and the last index are the anchors for the next requests.
     */
    public List<MessageStockList.ListBean> messages = new ArrayList<>();
    public TextView titleView;


    @Override
    public int getLayout() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initData() {
        // Uses titleView and recyclerView, so initView must have assigned them before this runs.
        titleView.setText("选股器消息");
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);

        new ApiTask<List<MessageStockList.ListBean>>(getRequestTag()) {
            @Override
            public List<MessageStockList.ListBean> doInBackground() throws ApiException {
                return MessageApi.fetchStockMessages(AppConfig.token, 20);
            }

            @Override
            public void onResult(List<MessageStockList.ListBean> obj) {
                // The first page replaces whatever messages held; a null result leaves the list
                // and adapter untouched.
                if (null != obj) {
                    messages.clear();
                    messages.addAll(obj);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initOther() {

    }

    @Override
    public void initEvent() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                new ApiTask<List<MessageStockList.ListBean>>(getRequestTag()) {
                    @Override
                    public List<MessageStockList.ListBean> doInBackground() throws ApiException {
                        // With nothing loaded there is no id to anchor on, so the refresh returns
                        // null and only ends the pull-down.
                        if (messages.size() > 0) {
                            return MessageApi.pullDownStockMessages(messages.get(0).id, AppConfig.token, 20);
                        }
                        return null;

                    }

                    @Override
                    public void onResult(List<MessageStockList.ListBean> obj) {
                        // refreshComplete runs for every outcome so the pull-down indicator is
                        // always released; new items go in at index 0 to sit above the existing
                        // ones, and an empty page adds nothing with no toast.
                        recyclerView.refreshComplete();
                        if (null != obj) {
                            messages.addAll(0, obj);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }

            @Override
            public void onLoadMore() {
                new ApiTask<List<MessageStockList.ListBean>>(getRequestTag()) {

                    @Override
                    public List<MessageStockList.ListBean> doInBackground() throws ApiException {
                        if (messages.size() > 0) {
                            // Anchors on the id of the last item, e.g. with five messages the one
                            // at index 4.
                            return MessageApi.fetchStockMessagesMore(messages.get(messages.size() - 1).id, AppConfig.token, 20);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<MessageStockList.ListBean> obj) {
                        // A null or empty page, including the case where nothing was loaded yet,
                        // shows a no-data toast instead of changing the list.
                        recyclerView.loadMoreComplete();
                        if (null != obj && obj.size() > 0) {
                            messages.addAll(obj);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showText(DXBMessageActivity.this, "暂无数据");
                        }
                    }
                }.run();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> {
            finish();
        });
        titleView = findViewById(R.id.tv_topTitle);
        recyclerView = findViewById(R.id.mrv);
    }

    /**
     * Binds every message to one layout with a single item type, setting its time, title and
     * content texts.
     */
    public class MessageAdapter extends BaseRecyclerViewAdapter<MessageStockList.ListBean> {


        public MessageAdapter(List<MessageStockList.ListBean> messages) {
            super(messages);
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.message_common_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder baseViewHolder, int i, MessageStockList.ListBean dataBean, int i1) {
            baseViewHolder.setText(R.id.tv_time, dataBean.created_at);
            baseViewHolder.setText(R.id.tv_title, dataBean.title);
            baseViewHolder.setText(R.id.tv_content, dataBean.content);
        }
    }

}
