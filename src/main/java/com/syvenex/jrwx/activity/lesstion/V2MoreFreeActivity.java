/*
 * Lists free video courses in a pull-to-refresh, load-more list and opens the player for a tapped
 * one. loadData builds one reusable ApiTask that fetches page number page of size pageSize, and
 * runs it once. Refresh and load-more rerun that same task, so they depend on loadData having
 * created it. onResult is the only place that advances page. A refresh resets page to 1 first, so
 * its results replace the list instead of extending it.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v2.CourseObject;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.api.ApiClient;
import app.search.VodPlayListAdapter;
import app.util.ApiTask;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.exception.ApiException;

import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;


/**
 * 视频 更多免费课程界面
 */
public class V2MoreFreeActivity extends BaseActivity {

    private TextView titleView;
    private MyRecyclerView recyclerView;

    private VodPlayListAdapter adapter;
    /**
     * Shared with VodPlayListAdapter, so clearing or appending here changes what the adapter shows
     * once it is notified.
     */
    private List<CourseObject.DataBean> courses = new ArrayList<>();
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    private int pageSize = 10;

    private ApiTask loadTask;

    @Override
    public void initData() {
        titleView.setText("视频");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_topTitle);

        recyclerView = (MyRecyclerView) findViewById(R.id.rclv_free);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VodPlayListAdapter(courses);
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        recyclerView.setEnableLoadMore(true);
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> finish());
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Resetting page before running makes onResult clear courses before it adds the
                // fresh first page.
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
            public void onItemClick(int position, View v) {
                CourseObject.DataBean bean = courses.get(position);
                // teacher_id is held as a string and is parsed to a long for the player.
                V2VodPlayActivity.start(V2MoreFreeActivity.this, bean.id, Long.parseLong(bean.teacher_id), bean.number, 0, bean.webcast_type);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_more_free;
    }

    @Override
    public void loadData() {
        super.loadData();
        loadTask = new ApiTask<List<CourseObject.DataBean>>(getTaskTag()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.fetchFreeCourses(page, pageSize, -1L);
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> list) {
                // Both completion calls run whichever action triggered the load, so neither the
                // refresh header nor the load-more footer is left in progress.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (list != null) {
                    if (page == 1) {
                        courses.clear();
                    }
                    courses.addAll(list);
                    adapter.notifyDataSetChanged();
                    // page advances only on a non-null result. After the first load page is 2, so
                    // load-more asks for page 2. A null result leaves page unchanged, so the next
                    // attempt repeats the same page. An empty list still advances it.
                    page++;
                }
            }
        };
        loadTask.run();
    }

}
