/*
 * Shows a pull-to-refresh list of feed entries inside a LiveMainFragment, keeping only entries
 * whose type is 0. loadData asks the server for items newer than latestId, passing back the
 * version from the previous reply, then replaces or prepends to homeList; onLoadMore appends older
 * items after the last entry's id. homeList is the very list the adapter renders, so each change
 * is followed by notifyDataSetChanged. A Handler repeats loadData every refreshInterval after
 * onResume or unhiding, until hidden or setPause. Each refresh result also updates the parent's
 * placeholder, latest-time map, badge flag and navigators.
 */
package app.ui.livejuhe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.view.AudioWaveView;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.api.ApiClient;
import app.common.ImageUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.listener.OnItemClickListener;
import app.live.LiveMainFragment;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

public class LiveJuheListFragment extends BaseLazyFragment {
    /**
     * Created in initView over homeList, so it must not be used before the view exists.
     */
    public LiveRoomAdapter adapter;
    /**
     * Holds the most recent loadData task; onRefresh checks it to avoid starting a second request
     * while one is in flight.
     */
    public ApiTask refreshTask;
    public MyRecyclerView recyclerView;
    /**
     * Only ever grows through type-0 filtered lists in this class, newest entry at index 0.
     */
    public List<HomeObj> homeList = new ArrayList();
    /**
     * Id of the head entry, sent as the lower bound for new items; 0 until the first non-empty
     * result arrives.
     */
    public long latestId = 0;
    public final int startIndex = 0;
    /**
     * Milliseconds between automatic reloads, so 30000 means one request every 30 seconds while
     * scheduled.
     */
    public long refreshInterval = 30000;
    public Handler handler = new Handler();
    // Reloads the feed and schedules itself again after refreshInterval.
    public Runnable autoRefreshRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            Logger.error("聚合启动  v1/feed/news请求" + LiveJuheListFragment.this.isHidden());
            if (LiveJuheListFragment.this.userVisibleHint) {
                Logger.error("isVisibleToUser ======= ");
            } else {
                Logger.error("not isVisibleToUser ======= ");
            }
            LiveJuheListFragment.this.loadData();
            // Re-posting itself keeps the cycle going; removeCallbacks in onHiddenChanged and
            // setPause is the only way it stops.
            LiveJuheListFragment.this.handler.postDelayed(this, LiveJuheListFragment.this.refreshInterval);
        }
    };
    public boolean refreshing = false;
    /**
     * Opaque token echoed from the last response into the next getFeedNews call; starts empty.
     */
    public String version = "";

    @Override
    public void initListener() {
        this.recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override // com.syvenex.jrwx.view.MyRecyclerView.OnRefreshAndLoadMoreListener
            public void onRefresh(PtrFrameLayout frame) {
                // Re-reads the head id so a manual refresh asks only for items newer than what is
                // already shown.
                if (LiveJuheListFragment.this.homeList.size() > 0) {
                    LiveJuheListFragment liveJuheListFragment = LiveJuheListFragment.this;
                    liveJuheListFragment.latestId = ((HomeObj) liveJuheListFragment.homeList.get(0)).getId();
                }
                // If the previous request has not finished, the spinner is closed without issuing
                // another one.
                if (LiveJuheListFragment.this.refreshTask.isRunning()) {
                    LiveJuheListFragment.this.recyclerView.refreshComplete();
                    return;
                }
                Logger.error("聚合刷新");
                LiveJuheListFragment.this.loadData();
            }

            @Override // com.syvenex.jrwx.view.MyRecyclerView.OnRefreshAndLoadMoreListener
            public void onLoadMore() {
                new ApiTask<List<HomeObj>>(LiveJuheListFragment.this.getTaskOwner()) {
                    @Override // app.util.BackgroundTask
                    @Nullable
                    public List<HomeObj> doInBackground() throws ApiException {
                        // With an empty list there is no oldest id to page from, so the task
                        // yields null and onResult adds nothing.
                        if (LiveJuheListFragment.this.homeList.size() > 0) {
                            return ApiClient.courseApi.getMoreFeeds(Long.valueOf(((HomeObj) LiveJuheListFragment.this.homeList.get(LiveJuheListFragment.this.homeList.size() - 1)).getId()), AppConfig.token, false);
                        }
                        return null;
                    }

                    @Override // app.util.BackgroundTask
                    public void onResult(@Nullable List<HomeObj> data) {
                        // Both indicators are closed first so the spinner stops even when no data
                        // came back.
                        LiveJuheListFragment.this.recyclerView.loadMoreComplete();
                        LiveJuheListFragment.this.recyclerView.refreshComplete();
                        if (data != null && data.size() > 0) {
                            List<HomeObj> list = new ArrayList<>();
                            for (int i2 = 0; i2 < data.size(); i2++) {
                                if (data.get(i2).getType() == 0) {
                                    list.add(data.get(i2));
                                }
                            }
                            // Older items go to the tail, e.g. list ids [9,8] plus page [7,6]
                            // gives [9,8,7,6].
                            LiveJuheListFragment.this.homeList.addAll(list);
                            LiveJuheListFragment.this.adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override // app.listener.OnItemClickListener
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(LiveJuheListFragment.this.getActivity(), V2TextRoomActivity.class);
                intent.putExtra("teacherId", LiveJuheListFragment.this.adapter.getItem(position).getTeacherId());
                // Assumes the clicked entry's data is a RoomMessage; another type would throw
                // ClassCastException here.
                intent.putExtra("feedId", ((RoomMessage) LiveJuheListFragment.this.adapter.getItem(position).getData()).getId());
                LiveJuheListFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Each call replaces refreshTask, so the isRunning check in onRefresh sees only the latest
        // request.
        this.refreshTask = new ApiTask<HomeRefreshObj>(getTaskOwner()) {
            @Override // app.util.BackgroundTask
            @Nullable
            public HomeRefreshObj doInBackground() throws ApiException {
                Logger.error("聚合请求  v1/feed/news请求");
                return ApiClient.courseApi.getFeedNews(Long.valueOf(LiveJuheListFragment.this.latestId), AppConfig.token, false, LiveJuheListFragment.this.version, 30, 3);
            }

            @Override // app.util.BackgroundTask
            public void onResult(@Nullable HomeRefreshObj data) {
                // The toast and reset happen only if some caller set refreshing beforehand.
                if (LiveJuheListFragment.this.refreshing) {
                    ToastUtils.showText(LiveJuheListFragment.this.getActivity(), "刷新结束");
                    LiveJuheListFragment.this.refreshing = false;
                }
                // The parent must be a LiveMainFragment; the cast fails otherwise, and the later
                // badge and navigator updates rely on it.
                LiveMainFragment live = (LiveMainFragment) LiveJuheListFragment.this.getParentFragment();
                AppUtils.dismissProgress();
                LiveJuheListFragment.this.recyclerView.refreshComplete();
                if (data != null) {
                    // A null version keeps the previous one, so the next request still carries the
                    // last known token.
                    if (data.getVersion() != null) {
                        LiveJuheListFragment.this.version = data.getVersion();
                        live.placeholder = LiveJuheListFragment.this.version;
                    }
                    List<HomeObj> feeds = data.getList();
                    if (feeds != null && feeds.size() > 0) {
                        List<HomeObj> temp = new ArrayList<>();
                        for (int i2 = 0; i2 < feeds.size(); i2++) {
                            if (feeds.get(i2).getType() == 0) {
                                temp.add(feeds.get(i2));
                            }
                        }
                        // A refresh flag from the server means the list is stale and is rebuilt
                        // from this reply alone.
                        if (data.getRefresh()) {
                            LiveJuheListFragment.this.homeList.clear();
                            LiveJuheListFragment.this.homeList.addAll(temp);
                        } else {
                            // Otherwise new items go on top: ids [5,4] with reply [7,6] becomes
                            // [7,6,5,4] and latestId becomes 7.
                            LiveJuheListFragment.this.homeList.addAll(0, temp);
                        }
                        if (LiveJuheListFragment.this.homeList.size() > 0) {
                            LiveJuheListFragment liveJuheListFragment = LiveJuheListFragment.this;
                            liveJuheListFragment.latestId = ((HomeObj) liveJuheListFragment.homeList.get(0)).getId();
                            // Records the new head id in the parent's map under key 0 for this
                            // list.
                            live.latestTimes.put(0L, LiveJuheListFragment.this.latestId);
                        }
                    }
                    LiveJuheListFragment.this.adapter.notifyDataSetChanged();
                }
                // The badge flag under key 0 is cleared and both navigators redrawn even when the
                // reply was null.
                live.badgeFlags.put(0L, false);
                live.navigator.getAdapter().notifyDataSetChanged();
                live.smallNavigator.getAdapter().notifyDataSetChanged();
            }

            @Override // app.util.BackgroundTask
            public void onError(String msg, String flag) {
                // Closing the spinner here keeps pull-to-refresh from hanging after a failed
                // request.
                super.onError(msg, flag);
                LiveJuheListFragment.this.recyclerView.refreshComplete();
            }
        };
        this.refreshTask.run();
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in initView so the bus holds no reference after
        // destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        // Only action 12 matters here, and it just redraws rows from the current list without
        // reloading.
        if (event.getAction() == 12) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Stops the automatic cycle while hidden; no request is made.
            this.handler.removeCallbacks(this.autoRefreshRunnable);
            return;
        }
        // Showing again fetches at once and then restarts the timed cycle.
        loadData();
        this.handler.postDelayed(this.autoRefreshRunnable, this.refreshInterval);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveMainFragment live = (LiveMainFragment) getParentFragment();
        // Opening this list clears its badge flag and badge under key 0 in the parent.
        live.badgeFlags.put(0L, false);
        live.clearBadge(0L);
        loadData();
        // Schedules the first automatic reload one interval after the immediate loadData.
        this.handler.postDelayed(this.autoRefreshRunnable, this.refreshInterval);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // loadData runs in the background, so this reads the head id from the list as it stood
        // before that reply.
        if (this.homeList.size() > 0) {
            this.latestId = this.homeList.get(0).getId();
        }
    }

    @Override
    public void setPause() {
        super.setPause();
        // Removes pending auto-refresh posts so no timed reload fires while paused.
        this.handler.removeCallbacks(this.autoRefreshRunnable);
    }

    public void judgeLazyInit() {
        MyRecyclerView myRecyclerView = this.recyclerView;
        // Only acts once the view exists; it stops the refresh spinner and shows a completion
        // toast.
        if (myRecyclerView != null) {
            myRecyclerView.refreshComplete();
            ToastUtils.showText(getActivity(), "刷新完成");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_live_juhe_list;
    }

    @Override
    public void showLoading() {
        AppUtils.showPleaseWait(getActivity());
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // The isRegistered check prevents a duplicate registration if the view is built again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.recyclerView = (MyRecyclerView) view.findViewById(R.id.mrv);
        // Passing homeList itself lets later in-place changes show up after notifyDataSetChanged.
        this.adapter = new LiveRoomAdapter(this.homeList, getActivity());
        // The layout manager is set on the wrapped inner RecyclerView, not on MyRecyclerView.
        this.recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setEnableRefresh(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setEnableLoadMore(true);
    }

    /**
     * Renders every row with one layout; only rows whose data is a RoomMessage are filled, others
     * keep their recycled content.
     */
    public class LiveRoomAdapter extends BaseRecyclerViewAdapter<HomeObj> {
        public Context context;

        public LiveRoomAdapter(List<HomeObj> data, Context context) {
            super(data);
            this.context = context;
        }

        @Override // app.list.BaseRecyclerViewAdapter
        public int getLayoutID(int viewType) {
            return R.layout.v2_home_found_item_live;
        }

        @Override // app.list.BaseRecyclerViewAdapter
        public void fillData(@NotNull BaseViewHolder holder, int position, final HomeObj item, int type) {
            Object data = item.getData();
            if (data instanceof RoomMessage) {
                RoomMessage feed = (RoomMessage) data;
                holder.setText(R.id.tvName, feed.getmName()).setText(R.id.tvTime, StockUtils.formatTradeTime(feed.getCreated_at()));
                // Each text view gets its own base size before the scale helper adjusts it.
                StockUtils.setFontScaleSize((TextView) holder.findViewById(R.id.tvName), 13.0f, true, false);
                StockUtils.setFontScaleSize((TextView) holder.findViewById(R.id.tvTime), 11.0f, true, false);
                TextView tvContent = (TextView) holder.findViewById(R.id.tvContent);
                StockUtils.setFontScaleSize(tvContent, 16.0f, true, false);
                ImageUtils.loadImageStyled(feed.getmAvatar(), (ImageView) holder.findViewById(R.id.sdvIcon), true);
                LinearLayout llLiveStatus = (LinearLayout) holder.findViewById(R.id.iv_teacher_liveing_status);
                AudioWaveView awvLiveStatus = (AudioWaveView) holder.findViewById(R.id.awv_live_status);
                // Rows are recycled, so the live indicator is reset to stopped and hidden before
                // deciding its state.
                awvLiveStatus.stopAnimation();
                llLiveStatus.setVisibility(8);
                // The indicator is shown and animated only when the map exists, has the teacher id
                // and maps it to true.
                if (AppConfig.liveStatusMap != null) {
                    if (AppConfig.liveStatusMap.containsKey(item.getTeacherId())) {
                        if (AppConfig.liveStatusMap.get(item.getTeacherId()).booleanValue()) {
                            awvLiveStatus.startAnimation();
                            llLiveStatus.setVisibility(0);
                        } else {
                            awvLiveStatus.stopAnimation();
                        }
                    } else {
                        awvLiveStatus.stopAnimation();
                    }
                } else {
                    awvLiveStatus.stopAnimation();
                }
                String pictures = feed.getImage_urls();
                ImageView iv0 = (ImageView) holder.findViewById(R.id.iv0);
                // iv0 starts hidden and appears only when the message has no text, standing in for
                // the content.
                iv0.setVisibility(8);
                if (TextUtils.isEmpty(feed.getContent())) {
                    iv0.setVisibility(0);
                    tvContent.setVisibility(8);
                } else {
                    tvContent.setVisibility(0);
                    // The second argument tells the helper whether the message has image URLs
                    // attached.
                    StockUtils.setMessageText(this.context, !TextUtils.isEmpty(pictures), feed, tvContent);
                }
                // Avatar and name both open the teacher's home page with the row's teacher id.
                holder.findViewById(R.id.sdvIcon).setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        Intent _intent = new Intent(LiveRoomAdapter.this.context, V2TeacherHomeActivity.class);
                        _intent.putExtra("teacherId", item.getTeacherId());
                        LiveRoomAdapter.this.context.startActivity(_intent);
                    }
                });
                holder.findViewById(R.id.tvName).setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        Intent _intent = new Intent(LiveRoomAdapter.this.context, V2TeacherHomeActivity.class);
                        _intent.putExtra("teacherId", item.getTeacherId());
                        LiveRoomAdapter.this.context.startActivity(_intent);
                    }
                });
            }
        }
    }
}
