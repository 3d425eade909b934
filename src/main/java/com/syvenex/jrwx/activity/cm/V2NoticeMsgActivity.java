/*
 * Lists system notices in a RecyclerView that supports pull-to-refresh and load-more. loadData
 * builds a task that fetches the first page and replaces the list, and pulling down reruns that
 * task. Scrolling to the end fetches the page after the last shown item's id and appends it; both
 * paths reverse each page before using it. Tapping an item marks it read locally, and for types 2
 * and 3 it also reports the read to the server before opening the lesson screen. On pause, the
 * first item's id is stored in preferences under messageFirstId.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2MyLessonActivity;
import com.syvenex.jrwx.model.BaseObject;
import com.syvenex.jrwx.model.v2.NoticeList;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.shape.RTextView;

import app.util.AppUtils;
import app.util.ApiTask;

import app.api.ApiClient;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.syvenex.jrwx.util.SharedPreferencesHelper;

import app.quota.AppConfig;

import app.exception.ApiException;

import app.listener.OnItemClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2NoticeMsgActivity extends BaseActivity {

    ImageView backButton;
    TextView titleView;
    MyRecyclerView recyclerView;
    private View emptyView;
    private TextView emptyTips;

    NoticeAdapter adapter;
    /**
     * Backing list for the adapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    List<NoticeList.NoticeInfo> noticeList = new ArrayList<>();
    /**
     * Number of items requested per page, used by both the first-page call and the load-more call.
     */
    int pageSize = 15;
    /**
     * Built in loadData and rerun on every pull-to-refresh.
     */
    ApiTask loadTask;
    private SharedPreferencesHelper userPrefs;

    @Override
    public void onPause() {
        super.onPause();
        // Index 0 is the first row shown, which comes after the reversal applied to the first
        // page. Nothing is saved when the list is empty.
        if (noticeList != null && noticeList.size() > 0) {
            userPrefs.put("messageFirstId", noticeList.get(0).id);
        }
    }

    @Override
    public void initData() {
        // Created here and used in onPause, so initData has to run before the first pause.
        userPrefs = new SharedPreferencesHelper(this, "sp_user");
    }

    @Override
    public void initListener() {

        backButton.setOnClickListener(view -> {
            finish();
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout layout) {//下拉刷新
                // Reruns the first-page task, so a refresh replaces the list instead of adding to
                // it.
                loadTask.run();
            }

            @Override
            public void onLoadMore() {//上拉加载
                // The last shown item's id is the cursor for the next page. With an empty list,
                // last is null, doInBackground returns null, and nothing is appended.
                final NoticeList.NoticeInfo last = noticeList != null && noticeList.size() > 0 ? noticeList.get(noticeList.size() - 1) : null;
                new ApiTask<List<NoticeList.NoticeInfo>>(getTag()) {
                    @Nullable
                    @Override
                    public List<NoticeList.NoticeInfo> doInBackground() throws ApiException {
                        if (last != null) {
                            List<NoticeList.NoticeInfo> list = ApiClient.courseApi.getMoreNoticeList(AppConfig.token, last.id, pageSize);
                            // Each extra page is reversed the same way as the first page before
                            // being appended.
                            Collections.reverse(list);
                            return list;
                        }
                        return null;
                    }

                    @Override
                    public void onResult(@Nullable List<NoticeList.NoticeInfo> result) {
                        // Stops the load-more indicator whether or not anything was added.
                        recyclerView.loadMoreComplete();
                        if (result != null && result.size() > 0) {
                            noticeList.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                NoticeList.NoticeInfo notice = noticeList.get(position);
                // Marked read locally at once so the row redraws in the read colours; the server
                // is told only for types 2 and 3.
                notice.status = 1;
                adapter.notifyDataSetChanged();

                // For these types the read call runs first, and the lesson screen opens after it
                // whatever the result.
                if (notice.type == 2 || notice.type == 3) {
                    AppUtils.showPleaseWait(V2NoticeMsgActivity.this);
                    new ApiTask<BaseObject>(getTag()) {
                        @Nullable
                        @Override
                        public BaseObject doInBackground() throws ApiException {
                            return ApiClient.courseApi.readNotice(AppConfig.token, notice.id);
                        }

                        @Override
                        public void onResult(@Nullable BaseObject result) {
                            AppUtils.dismissProgress();
                            startActivity(new Intent(V2NoticeMsgActivity.this, V2MyLessonActivity.class));
                        }
                    }.run();
                }
            }
        });
    }
    
    @Override
    public void loadData() {
        super.loadData();

        loadTask = new ApiTask<List<NoticeList.NoticeInfo>>(getTag()) {
            @Nullable
            @Override
            public List<NoticeList.NoticeInfo> doInBackground() throws ApiException {
                List<NoticeList.NoticeInfo> list = ApiClient.courseApi.getNoticeList(AppConfig.token, -1L, pageSize);
                Collections.reverse(list); //反转集合
                return list;
            }

            @Override
            public void onResult(@Nullable List<NoticeList.NoticeInfo> result) {
                // Ends the pull-down indicator before the result is checked.
                recyclerView.refreshComplete();

                if (result != null && result.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    noticeList.clear();
                    noticeList.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTips.setText("暂无消息通知");
                }
            }
        };
        loadTask.run();
    }

    @Override
    public void initView(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        titleView.setText("系统消息");
        emptyView = findViewById(R.id.v_empty);
        emptyTips = (TextView) findViewById(R.id.tv_empty_tips);

        recyclerView = (MyRecyclerView) findViewById(R.id.rclv_notice_msg);
        // MyRecyclerView wraps an inner RecyclerView, which gets the layout manager and scrollbar
        // size set directly.
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.recyclerView.setScrollBarSize(0);
        // The adapter is given noticeList, the same list that the load tasks change.
        adapter = new NoticeAdapter(noticeList);
        recyclerView.setAdapter(adapter);
        // Enables the load-more callback that initListener handles.
        recyclerView.setEnableLoadMore(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_notice_msg;
    }


    static class NoticeAdapter extends BaseRecyclerViewAdapter<NoticeList.NoticeInfo> {

        public NoticeAdapter(@NotNull List<NoticeList.NoticeInfo> datas) {
            super(datas);
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, NoticeList.NoticeInfo data, int viewType) {

            holder.setText(R.id.rtv_notice_date, data.date)
                    .setText(R.id.tv_notice_date2, data.created)
                    .setText(R.id.tv_notice_title, data.title)
                    .setText(R.id.tv_notice_content, data.content);

            RTextView textView = (RTextView) holder.findViewById(R.id.rtv_notice_type);
            TextView tvTitle = (TextView) holder.findViewById(R.id.tv_notice_title);
            // Status 0 uses the unread colours. Any other value, including the 1 set on click,
            // uses the b9 colour for both the badge and the title.
            if (data.status == 0) {
                textView.getHelper().setBackgroundColorNormal(holder.itemView.getContext().getResources().getColor(R.color.v2_notice_type_bg));
                tvTitle.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.v2_text_19));
            } else {
                textView.getHelper().setBackgroundColorNormal(holder.itemView.getContext().getResources().getColor(R.color.v2_text_b9));
                tvTitle.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.v2_text_b9));
            }

            // Type 1 is labelled as a customer-service message; every other type, including 2 and
            // 3, gets the system-message label.
            if (data.type == 1) {
                textView.setText("客服消息");
            } else {
                textView.setText("系统消息");
            }

        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.v2_list_item_notice_msg;
        }
    }

}
