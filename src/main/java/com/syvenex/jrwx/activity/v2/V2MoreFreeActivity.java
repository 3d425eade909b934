/*
 * Shows a paged, pull-to-refresh list of free courses and opens the video player for a tapped one.
 * initView builds the list view and an adapter over the shared courses list, bindListeners wires
 * refresh, load-more and item taps, and loadData creates the one ApiTask that every refresh and
 * load-more reruns. The page field is the shared paging state: refresh resets it to 1, each
 * non-null result advances it, and a page-1 result replaces the list instead of appending to it.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v2.CourseObject;
import com.syvenex.jrwx.view.MyRecyclerView;

import d7.FreeCourseAdapter;

import g.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.exception.ApiException;

import app.util.ApiTask;

import app.api.ApiClient;

import z7.OnItemClickListener;

/**
 * 免费直播，点播列表
 */

public class V2MoreFreeActivity extends BaseActivity {
    public TextView titleView;

    public MyRecyclerView recyclerView;
    public FreeCourseAdapter adapter;

    public ApiTask loadTask;
    public List<CourseObject.DataBean> courses = new ArrayList<>();
    /**
     * Next page to request, starting at 1; after two successful loads it holds 3.
     */
    public int page = 1;
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_more_free;
    }

    @Override
    public void initData() {
        titleView.setText("视频");
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // Resetting to 1 makes onPostExecute clear courses before adding, so a refresh
                // replaces the list rather than appending to it.
                page = 1;
                loadTask.run();
            }

            @Override
            public void onLoadMore() {
                loadTask.run();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes courses directly, the same list the adapter was built on in
                // initView.
                CourseObject.DataBean dataBean = courses.get(position);
                Intent intent = new Intent(V2MoreFreeActivity.this,
                        V2VodPlayActivity.class);
                intent.putExtra("freeId", dataBean.id);
                // teacher_id is held as text and parsed here; a non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                intent.putExtra("teacherId", Long.parseLong(dataBean.teacher_id));
                intent.putExtra("videoId", dataBean.number);
                intent.putExtra("isFreeListen", 0);
                intent.putExtra("type", dataBean.webcast_type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        loadTask = new ApiTask<List<CourseObject.DataBean>>(getTaskTag()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ApiException {
                List<CourseObject.DataBean> data = ApiClient.instance.getFreeCourses(page, pageSize, -1L);
                return data;
            }

            @Override
            public void onPostExecute(@Nullable List<CourseObject.DataBean> dataBeen) {
                // Both indicators are stopped because the same task serves refresh and load-more,
                // and either one may be showing.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (dataBeen != null) {
                    if (page == 1) {
                        courses.clear();
                    }
                    courses.addAll(dataBeen);
                    adapter.notifyDataSetChanged();
                    // Advanced only on a non-null result, so a failed load leaves page unchanged
                    // and the next load-more asks for the same page again.
                    page++;
                }
            }
        };
        loadTask.run();
    }

    @Override
    public void initView(@lf.Nullable Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_topTitle);
        recyclerView = findViewById(R.id.rclv_free);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FreeCourseAdapter(courses);
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        recyclerView.setEnableLoadMore(true);
    }

}
