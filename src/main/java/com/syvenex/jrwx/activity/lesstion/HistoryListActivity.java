/*
 * Lists a teacher's history dates, fetched from RoomApi.getVideoHistory for the teacherId passed
 * in the Intent. initData builds one ApiTask, and onLoadMore reruns it for later pages. It appends
 * each non-empty page to dataList and steps page back when a page comes back empty. Each row opens
 * the text room for its date. A second area, shown only when the entry id is not "0", opens
 * VodActivity by that id, and both actions log an analytics event first.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.HistoryListObject;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.RoomApi;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.syvenex.jrwx.activity.base.BaseActivity;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

public class HistoryListActivity extends BaseActivity {
    public static final String TEACHER_ID = "teacherId";

    public TextView titleText;
    public MyRecyclerView recyclerView;

    public List<HistoryListObject.DataEntity> dataList = new ArrayList<>();
    public HistoryListAdapter adapter;
    public ApiTask loadTask;

    /**
     * Stays 0 when the Intent lacks the extra. The value goes unchanged to the API and to both row
     * actions.
     */
    public long teacherId;
    /**
     * The next page to request, starting at 1. onLoadMore raises it before each rerun, and an
     * empty result lowers it again.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.mrv_history);
        titleText = (TextView) findViewById(R.id.tv_topTitle);
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initData() {
        titleText.setText(R.string.history_reply);
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra(TEACHER_ID, 0);
        }
        // Both gestures are turned off here, so the list starts with the single page loaded below.
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
        adapter = new HistoryListAdapter(dataList);
        recyclerView.setAdapter(adapter);

        AppUtils.showLoading(this, "正在加载...");
        loadTask = new ApiTask<List<HistoryListObject.DataEntity>>(getTaskTag()) {

            @Override
            public List<HistoryListObject.DataEntity> doInBackground() throws ApiException {

                // Keeps the request at page 1 or above after the step-back in onResult.
                if (page <= 0) {
                    page = 1;
                }
                return RoomApi.getVideoHistory(teacherId, page);
            }

            @Override
            public void onResult(List<HistoryListObject.DataEntity> historyList) {
                // Both calls come before the size check, so they also run for empty or null
                // results.
                recyclerView.loadComplete();
                AppUtils.dismissProgress();
                // An empty or null page decrements page so a later load asks for the same number
                // again. For example, if page 3 comes back empty, page drops to 2 and the next
                // onLoadMore requests 3 again.
                if (historyList != null && historyList.size() > 0) {
                    dataList.addAll(historyList);
                    adapter.notifyDataSetChanged();
                } else {
                    page--;
                    ToastUtils.showText(HistoryListActivity.this, "暂无内容");
                }
            }
        };
        loadTask.run();
    }

    @Override
    public void initListener() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMore() {
                // Increments before rerunning the same task, which reads page in doInBackground.
                page++;
                loadTask.run();
            }
        });
    }

    @Override
    public void afterInit() {

    }

    public class HistoryListAdapter extends BaseRecyclerViewAdapter<HistoryListObject.DataEntity> {

        public HistoryListAdapter(List<HistoryListObject.DataEntity> list) {
            super(list);

        }

        /**
         * Every row uses the same single view type.
         */
        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_histroy;
        }

        @Override
        public void fillData(BaseViewHolder holder, int position, HistoryListObject.DataEntity dataEntity, int viewType) {
            holder.setText2(R.id.tv_date, dataEntity.getDate());
            holder.findViewById(R.id.llRoom).setOnClickListener(v -> {
                MobclickAgent.onEvent(HistoryListActivity.this, "teacher_home", "history_record_text");
                V2VipTextRoomActivity.Companion.start(HistoryListActivity.this, 0, teacherId,
                        dataEntity.getDate(), false);
            });
            View lLVoice = holder.findViewById(R.id.llVoice);
            // Id "0" hides the voice area. The listener is still attached, but a hidden view
            // receives no clicks.
            if (TextUtils.equals(dataEntity.getId(), "0")) {
                lLVoice.setVisibility(View.GONE);
            } else {
                lLVoice.setVisibility(View.VISIBLE);
            }
            lLVoice.setOnClickListener(v -> {
                MobclickAgent.onEvent(HistoryListActivity.this, "teacher_home", "histroy_record_vedio");
                VodActivity.startById(HistoryListActivity.this, teacherId, dataEntity.getId(), false, "");
            });
        }
    }
}
