/*
 * Shows a two-column grid of one teacher's trial courses and opens playback for a tapped course.
 * newInstance puts the teacher id into the arguments, and initView reads it back and builds the
 * views and adapter. initData prepares the load task, lazyInit runs it, and its result replaces
 * the contents of dataList, which the adapter shares. initEvent relies on the adapter created in
 * initView.
 */
package app.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2VodPlayActivity;
import com.syvenex.jrwx.model.v2.CourseObject;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.api.ApiClient;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.listener.OnItemClickListener;
import app.search.CourseAdapter;
import app.ui.SpacingItemDecoration;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听课 课程列表
 */
public class ShitingListFragment extends BaseLazyFragment {
    public long teacherId;
    public MyRecyclerView recyclerView;
    public CourseAdapter adapter;
    /**
     * Shared with the adapter, so updates happen in place, followed by notifyDataSetChanged.
     */
    public List<CourseObject.DataBean> dataList = new ArrayList<>();
    public ApiTask netLoad;
    public View emptyView;


    @Override
    public void initData() {
        // Only creates the task here; the request is sent by lazyInit.
        netLoad = new ApiTask<List<CourseObject.DataBean>>(getLazyKey()) {

            @Override
            @Nullable
            public List<CourseObject.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getTeacherCourses(teacherId);
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> result) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Only a null result shows the empty view; an empty list clears the grid but
                // leaves emptyView as it was.
                if (result != null) {
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    // 空数据
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                CourseObject.DataBean item = dataList.get(position);

                // teacher_id is a string parsed here, so a non-numeric value throws
                // NumberFormatException on tap.
                V2VodPlayActivity.start(getActivity(), item.id, Long.parseLong(item.teacher_id), item.number, 0, item.webcast_type);
            }
        });
    }

    @Override
    public void initNet() {
        super.initNet();
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        netLoad.run();
    }

    /**
     * Arguments survive fragment re-creation, which is why the id goes into the Bundle rather than
     * a field.
     */
    public static ShitingListFragment newInstance(long teacherId) {
        Bundle args = new Bundle();
        args.putLong("teacherId", teacherId);
        ShitingListFragment fragment = new ShitingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        recyclerView = view.findViewById(R.id.mrv);
        emptyView = view.findViewById(R.id.v_empty);
        // Both refresh and load-more are off; the list is loaded once per lazyInit.
        recyclerView.setCanRefresh(false);
        recyclerView.setEnableLoadMore(false);
        // Throws if the fragment was created without arguments, as happens when newInstance is not
        // used.
        teacherId = getArguments().getLong("teacherId");
        adapter = new CourseAdapter(dataList);
        recyclerView.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 5));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_shiting_list;
    }

}
