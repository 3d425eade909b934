/*
 * Shows a pull-to-refresh, load-more feed of live-room messages and opens a teacher's room or home
 * page when an item or avatar is tapped. initData attaches a lazily built HomeAdapter to the list
 * view, and initNet creates and runs the refresh task. initEvent wires pull-to-refresh to re-run
 * that same task, and load-more to a fresh one-off task. All tasks write into the single dataList
 * that the adapter renders. View lookups go through a per-view-hierarchy cache that onDestroyView
 * clears.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import com.syvenex.jrwx.R;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.listener.OnItemClickListener;
import app.quota.AppConfig;
import app.util.ApiTask;

import com.syvenex.jrwx.activity.TextRoomActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 发现 fragment
 */

public final class LiveJuheFragment extends BaseLazyFragment {

    /**
     * Sent as the first argument of every refresh request; no code here assigns it except the
     * setter, so it starts at 0.
     */
    public long firstId;
    /**
     * Set by initNet; onRefresh re-runs whatever task is stored here, so a refresh before initNet
     * has run has no task to run.
     */
    @NotNull
    public ApiTask<HomeRefreshObj> netNew;
    /**
     * Maps a view id to the View found for it, filled by getCachedView and emptied by
     * judgeLazyInit.
     */
    public HashMap viewCache;
    /**
     * The adapter holds this same list, so tasks mutate it in place and then call
     * notifyDataSetChanged instead of handing over a new list.
     */
    @NotNull
    public final ArrayList<HomeObj> dataList = new ArrayList<>();

    public LiveJuheFragment() {
        // The adapter is built on first getAdapter call, so it captures whatever getActivity
        // returns at that moment, which may be null if called before attach.
        adapterLazy = LazyKt.lazy(new Function0<HomeAdapter>() {
            @Override
            @NotNull
            public HomeAdapter invoke() {
                return new HomeAdapter(LiveJuheFragment.this.getDataList(), LiveJuheFragment.this.getActivity());
            }
        });
        // Built on first use over the "sp_setting" preferences file, with the activity current at
        // that time.
        settingHelperLazy = LazyKt.lazy(new Function0<SharedPreferencesHelper>() {
            @Override
            @NotNull
            public SharedPreferencesHelper invoke() {
                return new SharedPreferencesHelper(LiveJuheFragment.this.getActivity(), "sp_setting");
            }
        });
    }

    @NotNull
    public final HomeAdapter getAdapter() {
        // The first call runs the factory from the constructor; later calls return the same
        // adapter.
        Lazy lazy = this.adapterLazy;
        return (HomeAdapter) lazy.getValue();
    }

    @Override
    public void initData() {
        ((MyRecyclerView) this.getCachedView(R.id.mrv)).setAdapter(this.getAdapter());
        ((MyRecyclerView) this.getCachedView(R.id.mrv)).setEnableLoadMore(true);
    }

    @Override
    public void initEvent() {
        ((MyRecyclerView) this.getCachedView(R.id.mrv)).setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(@Nullable PtrFrameLayout frame) {
                // Re-runs the one NetNewTask instance, so the version it learned from the previous
                // response is sent again.
                LiveJuheFragment.this.getNetNew().run();
            }

            @Override
            public void onLoadMore() {
                // A new task per load-more, keyed by the fragment's lazy key like the refresh
                // task.
                new ApiTask(LiveJuheFragment.this.getLazyKey()) {
                    @Override
                    public void onResult(Object o) {
                        updateList((List<HomeObj>) o);
                    }

                    @Override
                    @Nullable
                    public List<HomeObj> doInBackground() throws ApiException {
                        // With no items loaded yet there is nothing to append to, so no request is
                        // made and null is returned.
                        if (!LiveJuheFragment.this.getDataList().isEmpty()) {
                            return ApiClient.courseApi.getHomeMoreList(AppConfig.userId, AppConfig.uToken, false);
                        }

                        return null;
                    }

                    // The load-more indicator is stopped first so it ends even when the result is
                    // null or empty.
                    public void updateList(@Nullable List<HomeObj> result) {
                        ((MyRecyclerView) LiveJuheFragment.this.getCachedView(R.id.mrv)).loadMoreComplete();
                        if (result != null && !result.isEmpty()) {
                            LiveJuheFragment.this.getDataList().addAll(result);
                            LiveJuheFragment.this.getAdapter().notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
        this.getAdapter().setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, @Nullable View view) {
                Intent intent = new Intent(LiveJuheFragment.this.getActivity(), TextRoomActivity.class);

                // Position indexes the adapter's list, which is dataList.
                HomeObj homeObj = LiveJuheFragment.this.getAdapter().getItem(position);
                intent.putExtra("teacherId", homeObj.getTeacherId());
                LiveJuheFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initNet() {
        super.initNet();
        // Keeps the version string between runs: it starts empty, is sent with each refresh, and
        // is replaced by any non-null version in a response.
        final class NetNewTask extends ApiTask<HomeRefreshObj> {
            @NotNull
            public String version = "";

            public final void setVersion(@NotNull String version) {
                this.version = version;
            }

            @NotNull
            public final String getVersion() {
                return this.version;
            }

            @Override
            @Nullable
            public HomeRefreshObj doInBackground() throws ApiException {
                return ApiClient.courseApi.getHomeRefresh(
                        LiveJuheFragment.this.getFirstId(), AppConfig.uToken, false,
                        this.version);
            }

            @Override
            public void onResult(@Nullable HomeRefreshObj result) {
                ((MyRecyclerView) LiveJuheFragment.this.getCachedView(R.id.mrv)).refreshComplete();
                // A null result only stops the refresh indicator and leaves the list and version
                // unchanged.
                if (result != null) {
                    if (result.getVersion() != null)
                        this.version = result.getVersion();
                    ArrayList<HomeObj> list = result.getList();
                    // When the server flags a full refresh the list is replaced; otherwise new
                    // items go on top, e.g. list [A, B] plus response [C] gives [C, A, B].
                    if (result.getRefresh()) {
                        LiveJuheFragment.this.getDataList().clear();
                        LiveJuheFragment.this.getDataList().addAll(list);
                    } else {
                        LiveJuheFragment.this.getDataList().addAll(0, list);
                    }

                    LiveJuheFragment.this.getAdapter().notifyDataSetChanged();
                }
            }

            public NetNewTask(String key) {
                super(key);
            }
        }

        // Kept in netNew so pull-to-refresh can run this same instance again.
        this.netNew = new NetNewTask(this.getLazyKey());
        this.netNew.run();
    }

    @NotNull
    public final ArrayList<HomeObj> getDataList() {
        return this.dataList;
    }

    public final long getFirstId() {
        return this.firstId;
    }

    public final void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    @NotNull
    public final ApiTask<HomeRefreshObj> getNetNew() {
        return this.netNew;
    }

    public final void setNetNew(@NotNull ApiTask<HomeRefreshObj> netNew) {
        this.netNew = netNew;
    }

    private final SharedPreferencesHelper getSettingHelper() {
        Lazy lazy = this.settingHelperLazy;
        SharedPreferencesHelper settingHelper = (SharedPreferencesHelper) lazy.getValue();
        return settingHelper;
    }

    /**
     * Looks the id up in the cache; on a miss it searches the fragment's root view and stores the
     * result. With no root view it returns null and caches nothing, so callers that cast and use
     * the result need the view to exist.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = getView();
            boolean v = (rootView == null) ? false : true;
            if (!v) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle savedInstanceState, @NotNull LayoutInflater inflater) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_live_juhe_list;
    }

    @NotNull
    public final Lazy adapterLazy;

    public final Lazy settingHelperLazy;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views found in the old hierarchy must not be reused after a new one is inflated, so the
        // cache is cleared here.
        this.judgeLazyInit();
    }

    public void judgeLazyInit() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Binds only items whose data is a RoomMessage; rows for other data types are not filled in by
     * this method.
     */
    public static final class HomeAdapter extends BaseRecyclerViewAdapter<HomeObj> {
        public Context context;


        @Override
        public void fillData(@NotNull BaseViewHolder holder, int index, @NotNull HomeObj item, int type) {
            Object data = item.getData();
            if (data instanceof RoomMessage) {
                RoomMessage m = (RoomMessage) data;

                holder.setText2(R.id.tvName, m.getmName())
                        .setText2(R.id.tvTime, StockUtils.formatTradeTime(m.getCreated_at()));

                TextView tvContent = (TextView) holder.findViewById(R.id.tvContent);

                // Applies the shared font scaling with 13 as the base size before the text is set.
                StockUtils.setFontScaleSize(tvContent,
                        13.0F, true, false);
                if (TextUtils.isEmpty(m.getContent())) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                    StockUtils.setMessageText(this.context, m, tvContent);
                }

                ImageUtils.loadImageStyled(m.getmAvatar(), (ImageView) holder.findViewById(R.id.sdvIcon), true);

                String imageUrls = m.getImage_urls();

                ImageView ivContent = (ImageView) holder.findViewById(R.id.iv0);
                // Any non-empty image_urls value shows a fixed placeholder image; the URLs
                // themselves are not loaded here.
                if (!TextUtils.isEmpty(imageUrls)) {
                    ivContent.setImageResource(R.mipmap.v2_home_found_live_default_img);
                    ivContent.setVisibility(View.VISIBLE);
                } else {
                    ivContent.setVisibility(View.GONE);
                }

                ((ImageView) holder.findViewById(R.id.sdvIcon)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View view) {
                                // Avatar and name taps both open the teacher's home page for this
                                // item's teacherId; nothing starts when the adapter has no
                                // context.
                                Intent i = new Intent(HomeAdapter.this.context, V2TeacherHomeActivity.class);
                                i.putExtra("teacherId", item.getTeacherId());
                                Context context = HomeAdapter.this.context;
                                if (context != null) {
                                    context.startActivity(i);
                                }

                            }
                        });

                ((TextView) holder.findViewById(R.id.tvName)).setOnClickListener(

                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View view) {
                                Intent i = new Intent(HomeAdapter.this.context, V2TeacherHomeActivity.class);
                                i.putExtra("teacherId", item.getTeacherId());
                                Context context = HomeAdapter.this.context;
                                if (context != null) {
                                    context.startActivity(i);
                                }

                            }
                        });
            }


        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.v2_home_found_item_live;
        }

        /**
         * The list is passed to the base adapter, and context is kept for the text formatting and
         * click navigation in fillData.
         */
        public HomeAdapter(@NotNull List<HomeObj> dataList, @Nullable Context context) {
            super(dataList);
            this.context = context;
        }

    }
}
