/*
 * Lists trial videos for one teacher, whose id and display title arrive as intent extras. In the
 * background, initData's ApiTask fetches that teacher's videos, keeps only those with empty tags,
 * requests view counts for their ids in one stats call and copies each count into the matching
 * video's mCount. onResult then refills the shared list and refreshes CourseListenAdapter. Tapping
 * a row posts a view increment through another ApiTask, writes the returned count into that row
 * and opens VodActivity for the video. Views are found through the same lazily built id-to-View
 * cache.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import com.syvenex.jrwx.R;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;

import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import com.syvenex.jrwx.model.StatsObject;
import com.syvenex.jrwx.model.VideoList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoListenActivity extends BaseActivity {
    public CourseListenAdapter adapter;
    /**
     * 0 when the intent carries no "teacherId" extra; later used both for the fetch and for
     * opening VodActivity.
     */
    public long teacherId;
    public HashMap _$_findViewCache;
    /**
     * Passed to the adapter and refilled in place by onResult.
     */
    public ArrayList<VideoList.ListBean> list = new ArrayList<>();

    public VideoListenActivity() {
        super();
    }

    @Override
    public void initData() {
        teacherId = getIntent().getLongExtra("teacherId", 0L);
        String title = getIntent().getStringExtra("title");
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tv_topTitle);
        titleView.setText(title + "\u00b7\u8bed\u97f3\u8bfe\u8bd5\u542c");
        adapter = new CourseListenAdapter(this.list);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView1 = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView1.setAdapter(adapter);
        // Collects the kept ids as comma-separated text for the stats request, filled in
        // doInBackground.
        final StringBuffer sb = new StringBuffer();
        new ApiTask<VideoList>(getTaskTag()) {
            @Override
            @Nullable
            public VideoList doInBackground() throws ApiException {
                // An ApiException from this call is outside the try block and reaches
                // ApiTask.
                VideoList videoListById = ApiClient.INSTANCE.getVideoListById(VideoListenActivity.this.teacherId);
                // An exception inside this block is printed and the response is still returned, so
                // rows can appear with mCount left unset.
                try {
                    if ((videoListById != null ? videoListById.list : null) != null) {
                        // only videos without tags are listed
                        ArrayList<VideoList.ListBean> untagged = new ArrayList<>();
                        for (VideoList.ListBean bean : videoListById.list) {
                            // TextUtils.isEmpty is true for both null and "", so either counts as
                            // untagged.
                            if (TextUtils.isEmpty(bean.tags)) {
                                untagged.add(bean);
                            }
                        }
                        // Replacing the list on the response means onResult receives only
                        // untagged videos.
                        videoListById.list = untagged;
                        for (VideoList.ListBean bean : untagged) {
                            // Each id is followed by a comma: ids 5 and 9 give "5,9,".
                            sb.append(String.valueOf(bean.id) + ",");
                        }
                        // One request covers all kept ids under the "videocount" key.
                        List<StatsObject.ListEntity> stats = ApiClient.INSTANCE.getStats("videocount", sb.toString());
                        List<VideoList.ListBean> beans = videoListById.list;
                        if (beans != null) {
                            // copy the view counts onto the matching videos
                            for (VideoList.ListBean bean : beans) {
                                // With no stats returned, every mCount keeps its existing value.
                                if (stats != null) {
                                    for (StatsObject.ListEntity entity : stats) {
                                        // Ids are compared with ==; the first matching entity
                                        // supplies the count, and a video with no match keeps its
                                        // mCount.
                                        if (bean.id == entity.res_id) {
                                            bean.mCount = entity.views;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return videoListById;
            }

            @Override
            public void onResult(@Nullable VideoList result) {
                // A null result or null list leaves the current rows as they are.
                if ((result != null ? result.list : null) != null) {
                    VideoListenActivity.this.list.clear();
                    VideoListenActivity.this.list.addAll(result.list);
                    VideoListenActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoListenActivity.this.finish();
            }
        });
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_video_listen;
    }

    public final class CourseListenAdapter extends BaseRecyclerViewAdapter<VideoList.ListBean> {

        public CourseListenAdapter(@NotNull List<VideoList.ListBean> dataList) {
            super(dataList);
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull VideoList.ListBean listBean, int itemViewType) {
            holder.setText(R.id.tvTitle, listBean.title);
            holder.setText(R.id.tvTime, listBean.date);
            // The count is shown as plain text of the number.
            holder.setText(R.id.tvNumber, String.valueOf(listBean.mCount));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // count the view, then show the updated number
                    new ApiTask<StatsObject.ListEntity>() {
                        @Override
                        @Nullable
                        public StatsObject.ListEntity doInBackground() throws ApiException {
                            return ApiClient.INSTANCE.updateStats("videocount", listBean.id, AppConfig.token, "views");
                        }

                        @Override
                        public void onResult(@Nullable StatsObject.ListEntity entity) {
                            if (entity != null) {
                                // Writes into the holder captured at bind time, not through the
                                // adapter's list.
                                holder.setText(R.id.tvNumber, String.valueOf(entity.views));
                            }
                        }
                    }.run();
                    // Opened from the same click that launched the stats task, without waiting for
                    // its result.
                    VideoListenActivity activity = VideoListenActivity.this;
                    VodActivity.startById(activity, activity.teacherId, listBean.number, true, listBean.webcast_type);
                }
            });
        }

        @Override
        public int getItemType(int index) {
            // A constant 0, so every row is inflated from item_rv_my_course_lesson.
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_rv_my_course_lesson;
        }
    }
}
