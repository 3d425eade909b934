package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.function.HomeAdapter;
import app.function.HomeFragment;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.quota.AppConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

import kotlin.jvm.functions.Function0;

import app.util.ApiTask;

import app.api.ApiClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

import com.syvenex.jrwx.util.SharedPreferencesHelper;


/**
 * 直播
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010!\u001a\u00020\"H\u0002J\b\u0010#\u001a\u00020$H\u0014J\b\u0010%\u001a\u00020\"H\u0014J\b\u0010&\u001a\u00020\"H\u0014J\b\u0010'\u001a\u00020\"H\u0014J\u0012\u0010(\u001a\u00020\"2\b\u0010)\u001a\u0004\u0018\u00010*H\u0014R\u001b\u0010\u0003\u001a\u00020\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006R!\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u000b0\nj\b\u0012\u0004\u0012\u00020\u000b`\f\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R \u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001b\u0010\u001c\u001a\u00020\u001d8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b \u0010\b\u001a\u0004\b\u001e\u0010\u001f\u00a8\u0006+", d2 = {"Lcom/syvenex/jrwx/activity/LiveMoreActivity;", "Lcom/syvenex/jrwx/activity/BaseActivity;", "()V", "adapter", "Lcom/syvenex/jrwx/fragment/HomeAdapter;", "getAdapter", "()Lcom/syvenex/jrwx/fragment/HomeAdapter;", "adapter$delegate", "Lkotlin/Lazy;", "dataList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/fragment/HomeObj;", "Lkotlin/collections/ArrayList;", "getDataList", "()Ljava/util/ArrayList;", "firstId", "", "getFirstId", "()J", "setFirstId", "(J)V", "netNew", "Lcom/syvenex/jrwx/net/util/ApiTask;", "Lcom/syvenex/jrwx/fragment/HomeRefreshObj;", "getNetNew", "()Lcom/syvenex/jrwx/net/util/ApiTask;", "setNetNew", "(Lcom/syvenex/jrwx/net/util/ApiTask;)V", "settingHelper", "Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "getSettingHelper", "()Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "settingHelper$delegate", "changeTextSize", "", "getLayout", "", "initData", "initEvent", "initNet", "initView", "savedInstanceState", "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 1, 16})
public final class LiveMoreActivity extends BaseActivity {
    @NotNull
    public final ArrayList<HomeObj> dataList = new ArrayList<>();
    @NotNull
    public final Lazy adapter$delegate;
    public long firstId;
    @NotNull
    public ApiTask<HomeRefreshObj> netNew;
    public final Lazy settingHelper$delegate;
    public HashMap _$_findViewCache;
    
    @NotNull
    public final ArrayList<HomeObj> getDataList() {
        return dataList;
    }
    
    @NotNull
    public final HomeAdapter getAdapter() {
        return (HomeAdapter) adapter$delegate.getValue();
    }
    
    public final long getFirstId() {
        return firstId;
    }
    
    public final void setFirstId(long firstId) {
        this.firstId = firstId;
    }
    
    @NotNull
    public final ApiTask<HomeRefreshObj> getNetNew() {
        return netNew;
    }
    
    public final void setNetNew(@NotNull
    ApiTask<HomeRefreshObj> netNew) {
        this.netNew = netNew;
    }
    
    private final SharedPreferencesHelper getSettingHelper() {
        return (SharedPreferencesHelper) settingHelper$delegate.getValue();
    }
    
    @Override
    public void initView(@Nullable
    Bundle savedInstanceState) {
        ImageView topRight = (ImageView) _$_findCachedViewById(R.id.iv_topRight);
        topRight.setVisibility(View.VISIBLE);
        ((ImageView) _$_findCachedViewById(R.id.iv_topRight))
                .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
        ((MyRecyclerView) _$_findCachedViewById(R.id.mrv)).setAdapter(getAdapter());
    }
    
    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveMoreActivity.this.finish();
            }
        });
        ((MyRecyclerView) _$_findCachedViewById(R.id.mrv)).setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(@Nullable PtrFrameLayout layout) {
                LiveMoreActivity.this.setFirstId(HomeFragment.Companion.getLatestId());
                LiveMoreActivity.this.getNetNew().run();
            }

            @Override
            public void onLoadMore() {
                new ApiTask<List<HomeObj>>(LiveMoreActivity.this.getNetTag()) {
                    @Override
                    @Nullable
                    public List<HomeObj> doInBackground() throws ApiException {
                        if (!LiveMoreActivity.this.getDataList().isEmpty()) {
                            return ApiClient.INSTANCE.getHomeMore(Long.valueOf(HomeFragment.Companion.getOldestId()), AppConfig.token, false);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(@Nullable List<HomeObj> list) {
                        ((MyRecyclerView) LiveMoreActivity.this._$_findCachedViewById(R.id.mrv)).loadMoreComplete();
                        if (list != null && !list.isEmpty()) {
                            HomeFragment.Companion.setOldestId(list.get(list.size() - 1).getId());
                            // only live items are shown here
                            Collection<HomeObj> liveItems = new ArrayList<>();
                            for (HomeObj item : list) {
                                if (item.getType() == HomeAdapter.Companion.getMessageType()) {
                                    liveItems.add(item);
                                }
                            }
                            LiveMoreActivity.this.getDataList().addAll(liveItems);
                            LiveMoreActivity.this.getAdapter().notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_topRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.fontBigSize = !AppConfig.fontBigSize;
                ((ImageView) LiveMoreActivity.this._$_findCachedViewById(R.id.iv_topRight))
                        .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
                LiveMoreActivity.this.getSettingHelper().put("font_big_size", AppConfig.fontBigSize);
                EventBus.getDefault().post(new EventHome(12));
                LiveMoreActivity.this.refreshAdapter();
            }
        });
    }
    
    @Override
    public void initNet() {
        super.initNet();
        ApiTask<HomeRefreshObj> runnable = new ApiTask<HomeRefreshObj>(getNetTag()) {
            @NotNull
            public String pageKey = "";

            @Override
            @Nullable
            public HomeRefreshObj doInBackground() throws ApiException {
                Long firstId = LiveMoreActivity.this.getFirstId();
                // the two int arguments keep their default values
                return ApiClient.INSTANCE.getHomeNew(firstId, AppConfig.token, false, pageKey);
            }

            @Override
            public void onResult(@Nullable HomeRefreshObj refreshObj) {
                ((MyRecyclerView) LiveMoreActivity.this._$_findCachedViewById(R.id.mrv)).refreshComplete();
                if (refreshObj != null) {
                    if (refreshObj.getPageKey() != null) {
                        pageKey = refreshObj.getPageKey();
                    }
                    // only live items are shown here
                    Collection<HomeObj> liveItems = new ArrayList<>();
                    for (HomeObj item : refreshObj.getList()) {
                        if (item.getType() == HomeAdapter.Companion.getMessageType()) {
                            liveItems.add(item);
                        }
                    }
                    if (refreshObj.getRefresh()) {
                        LiveMoreActivity.this.getDataList().clear();
                        LiveMoreActivity.this.getDataList().addAll(liveItems);
                        // load more goes on below the oldest row that arrived
                        if (!refreshObj.getList().isEmpty()) {
                            HomeFragment.Companion.setOldestId(refreshObj.getList().get(refreshObj.getList().size() - 1).getId());
                        }
                    } else {
                        LiveMoreActivity.this.getDataList().addAll(0, liveItems);
                    }
                    LiveMoreActivity.this.getAdapter().notifyDataSetChanged();
                }
            }
        };
        netNew = runnable;
        runnable.run();
    }
    
    @Override
    public void initData() {
        TextView title = (TextView) _$_findCachedViewById(R.id.tv_topTitle);
        title.setText("\u76f4\u64ad");
    }
    
    private final void refreshAdapter() {
        getAdapter().notifyDataSetChanged();
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_live_more;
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
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public LiveMoreActivity() {
        super();
        adapter$delegate = LazyKt.lazy(new Function0<HomeAdapter>() {
            @Override
            @NotNull
            public HomeAdapter invoke() {
                return new HomeAdapter(LiveMoreActivity.this.getDataList(), LiveMoreActivity.this, true);
            }
        });
        settingHelper$delegate = LazyKt.lazy(new Function0<SharedPreferencesHelper>() {
            @Override
            @NotNull
            public SharedPreferencesHelper invoke() {
                return new SharedPreferencesHelper(LiveMoreActivity.this, "sp_setting");
            }
        });
    }
}
