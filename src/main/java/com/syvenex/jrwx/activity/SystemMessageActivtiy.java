/*
 * Shows system messages in a pull-to-refresh list that pages by message id. initData fetches a
 * first page of up to 20 with the stored token and either fills the list or shows the empty view.
 * A pull-down asks for entries relative to the first item's id and inserts them at the top, and a
 * load-more asks for entries after the last item's id and appends them. Every change edits the
 * messages list the adapter was built over and then calls notifyDataSetChanged. Each request is an
 * ApiTask tagged with getRequestTag() that fetches in doInBackground and applies the result in
 * onResult.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MessageApi;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.MessageSystemList;
import com.syvenex.jrwx.view.MyRecyclerView;

import androidx.annotation.NonNull;

import com.syvenex.jrwx.activity.base.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.exception.ApiException;

/**
 * 系统消息
 */


public class SystemMessageActivtiy extends BaseActivity {
    public ImageView backButton;
    public TextView title;
    public MyRecyclerView recyclerView;
    /**
     * The same instance is handed to MessageAdapter; its first and last items supply the id
     * anchors for refresh and load-more.
     */
    public List<MessageSystemList.ListBean> messages = new ArrayList<>();
    public MessageAdapter adapter;
    public View emptyView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        title = (TextView) findViewById(R.id.tv_topTitle);
        recyclerView = (MyRecyclerView) findViewById(R.id.mrv);
        emptyView = findViewById(R.id.include);
        title.setText("系统消息");
    }

    @Override
    public void initData() {
        // onResult calls adapter, so the adapter built in initListener must exist by the time a
        // non-empty page arrives.
        new ApiTask<List<MessageSystemList.ListBean>>(getRequestTag()) {
            @Override
            public List<MessageSystemList.ListBean> doInBackground() throws ApiException {
                return MessageApi.fetchSystemMessages(AppConfig.token, 20);
            }

            @Override
            public void onResult(List<MessageSystemList.ListBean> data) {
                if (data != null && data.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Clearing before addAll replaces the contents, so a repeated first load does
                    // not duplicate items; a null or empty page leaves earlier items in place and
                    // only swaps visibility.
                    messages.clear();
                    messages.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }.run();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(v -> finish());

        // The adapter and the refresh listeners are attached here, after initView has found
        // recyclerView.
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {

                new ApiTask<List<MessageSystemList.ListBean>>(getRequestTag()) {
                    @Override
                    public List<MessageSystemList.ListBean> doInBackground() throws ApiException {
                        // With no items there is no anchor id, so a pull-down on an empty list
                        // returns null and onResult only calls refreshComplete.
                        if(messages.size()>0){
                            MessageSystemList data=MessageApi.pullDownSystemMessages(messages.get(0).id, AppConfig.token, 20);
                            if(data!=null&&data.list!=null){
                                // Copies the batch-level refresh flag onto each item, which is
                                // what onResult checks.
                                Iterator<MessageSystemList.ListBean> iterator = data.list.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().refresh=data.refresh;
                                }
                                return data.list;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<MessageSystemList.ListBean> data) {
                        // Called first so the pull-down ends even when nothing is added.
                        recyclerView.refreshComplete();
                        if (data!= null) {
                            for(MessageSystemList.ListBean bean :data){
                                // Every item carries the same flag, so when it is true the whole
                                // batch is added, and it goes to the top of the list. An empty
                                // batch adds nothing.
                                if(bean.refresh) {
                                    messages.addAll(0, data);
                                    adapter.notifyDataSetChanged();
                                    // 整个列表只追加一次
                                    break;
                                }
                            }
                        }
                    }
                }.run();
            }

            @Override
            public void onLoadMore() {

                new ApiTask<List<MessageSystemList.ListBean>>(getRequestTag()) {
                    @Override
                    public List<MessageSystemList.ListBean> doInBackground() throws ApiException {
                        // Load-more anchors on the last item's id; with an empty list it returns
                        // null, which onResult treats like an empty page and shows the 暂无数据 toast.
                        if(messages.size()>0){
                            return MessageApi.fetchSystemMessagesMore(messages.get(messages.size()-1).id, AppConfig.token, 20);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<MessageSystemList.ListBean> data) {
                        // Ends the load-more state before the result is checked, so it also ends
                        // on a null or empty page.
                        recyclerView.loadMoreComplete();

                        if (data != null && data.size() > 0) {
                            messages.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showText(SystemMessageActivtiy.this, "暂无数据");
                        }
                    }
                }.run();
            }
        });
    }

    /**
     * Binds every row with one item type, 0, and the single layout message_common_rv_item.
     */
    public class MessageAdapter extends BaseRecyclerViewAdapter<MessageSystemList.ListBean> {

        public MessageAdapter(List<MessageSystemList.ListBean> datas) {
            super(datas);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int itemType) {
            return R.layout.message_common_rv_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, MessageSystemList.ListBean entity, int itemType) {
            // Fills the time, title and content views straight from created_at, title and content.
            holder.setText(R.id.tv_time, entity.created_at);
            holder.setText(R.id.tv_title, entity.title);
            holder.setText(R.id.tv_content, entity.content);
        }
    }
}
