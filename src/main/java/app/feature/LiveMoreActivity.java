/*
 * Shows only the live-type entries of the home feed in a pull-to-refresh list, with a top-bar
 * button that switches between large and small font. initNet builds a refresh task, stores it in
 * netNew and runs it; a pull-to-refresh copies AppConfig.liveFirstId into firstId and reruns that
 * same task, while each load-more runs a new task keyed by AppConfig.liveLastId. Both results drop
 * non-live items, change dataList in place and then notify the adapter that was built over that
 * list. A refresh gesture needs initNet to have run first, because netNew is assigned only there.
 */
package app.feature;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.R;
import app.function.HomeAdapter;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;

import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;
import com.syvenex.jrwx.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import jd.b0_2;
import jd.y_2;

import rg.c_2;

public final class LiveMoreActivity extends BaseActivity {
    /**
     * Maps view ids to views; created on the first lookup and emptied by clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;
    public final y_2 settingHelper$delegate;
    /**
     * The list passed to the adapter in the constructor; refresh and load-more edit it in place,
     * so it is never replaced.
     */
    public final ArrayList<HomeObj> dataList = new ArrayList<>();
    public final y_2 adapter$delegate;
    /**
     * Start id sent to refreshHome; it is 0 for the first request from initNet and becomes
     * AppConfig.liveFirstId once a pull-to-refresh happens.
     */
    public long firstId;
    /**
     * Reusing this one instance on every refresh lets its version value carry over from one
     * refresh to the next.
     */
    public ApiTask<HomeRefreshObj> netNew;
    
    /**
     * Redraws the list so that the new font size takes effect.
     */
    private final void changeTextSize() {
        getAdapter().notifyDataSetChanged();
    }
    
    private final SharedPreferencesHelper getSettingHelper() {
        return (SharedPreferencesHelper) settingHelper$delegate.getValue();
    }
    
    public final ArrayList<HomeObj> getDataList() {
        return dataList;
    }
    
    public final HomeAdapter getAdapter() {
        return (HomeAdapter) adapter$delegate.getValue();
    }
    
    public final long getFirstId() {
        return firstId;
    }
    
    public final void setFirstId(long p0) {
        firstId = p0;
    }
    
    public final ApiTask<HomeRefreshObj> getNetNew() {
        return netNew;
    }
    
    public final void setNetNew(ApiTask<HomeRefreshObj> p0) {
        netNew = p0;
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_live_more;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        TextView view = (TextView) findCachedViewById(R.id.tv_topTitle);
        view.setText("\u76f4\u64ad");
    }
    
    @Override
    public void initView() {
        ImageView view = (ImageView) findCachedViewById(R.id.iv_topRight);
        view.setVisibility(View.VISIBLE);
        ((ImageView) findCachedViewById(R.id.iv_topRight))
                .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
        ((MyRecyclerView) findCachedViewById(R.id.mrv)).setAdapter(getAdapter());
    }
    
    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((MyRecyclerView) findCachedViewById(R.id.mrv)).setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout layout) {
                // Resetting firstId before each run makes every refresh start from the current
                // AppConfig.liveFirstId.
                LiveMoreActivity.this.setFirstId(AppConfig.liveFirstId);
                LiveMoreActivity.this.getNetNew().run();
            }

            @Override
            public void onLoadMore() {
                new ApiTask<List<HomeObj>>(LiveMoreActivity.this.getRequestTag()) {
                    @Override
                    public List<HomeObj> request() throws ApiException {
                        if (!LiveMoreActivity.this.getDataList().isEmpty()) {
                            // The page is keyed by AppConfig.liveLastId, not by the last item held
                            // in dataList.
                            return ApiClient.INSTANCE.loadMoreHome(Long.valueOf(AppConfig.liveLastId), AppConfig.uToken, false);
                        }
                        // With an empty list nothing is requested, and the null result only stops
                        // the load-more indicator.
                        return null;
                    }

                    @Override
                    public void onResult(List<HomeObj> list) {
                        ((MyRecyclerView) LiveMoreActivity.this.findCachedViewById(R.id.mrv)).loadMoreComplete();
                        if (list != null && !list.isEmpty()) {
                            ArrayList<HomeObj> currentList = LiveMoreActivity.this.getDataList();
                            // only live entries are shown on this screen
                            Collection<HomeObj> liveItems = new ArrayList<>();
                            // If a page holds 5 items and 2 of them have the live type, only those
                            // 2 are appended to the end of the list.
                            for (HomeObj item : list) {
                                if (item.getType() == HomeAdapter.Companion.getLiveType()) {
                                    liveItems.add(item);
                                }
                            }
                            currentList.addAll(liveItems);
                            LiveMoreActivity.this.getAdapter().notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
        ((ImageView) findCachedViewById(R.id.iv_topRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // XOR with true flips the flag: true becomes false and false becomes true.
                AppConfig.fontBigSize ^= true;
                ((ImageView) findCachedViewById(R.id.iv_topRight))
                        .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
                // The new value is written under "font_big_size" in the "sp_setting" preferences.
                getSettingHelper().putBoolean("font_big_size", AppConfig.fontBigSize);
                c_2.e().c(new EventHome(12));
                changeTextSize();
            }
        });
    }
    
    @Override
    public void initNet() {
        super.initNet();
        // Each instance keeps its own version, which starts empty and is sent with every refresh.
        final class RefreshTask extends ApiTask<HomeRefreshObj> {
            public String version = "";

            public RefreshTask(String tag) {
                super(tag);
            }

            public final void setVersion(String value) {
                version = value;
            }

            public final String getVersion() {
                return version;
            }

            @Override
            public HomeRefreshObj request() throws ApiException {
                ApiClient client = ApiClient.INSTANCE;
                Long startId = LiveMoreActivity.this.getFirstId();
                String token = AppConfig.uToken;
                return client.refreshHome(startId, token, false, version);
            }

            @Override
            public void onResult(HomeRefreshObj obj) {
                ((MyRecyclerView) LiveMoreActivity.this.findCachedViewById(R.id.mrv)).refreshComplete();
                if (obj != null) {
                    if (obj.getVersion() != null) {
                        // A null version in the response keeps the previous one, so the next
                        // refresh still sends it.
                        version = obj.getVersion();
                    }
                    // only live entries are shown on this screen
                    Collection<HomeObj> liveItems = new ArrayList<>();
                    for (HomeObj item : obj.getList()) {
                        if (item.getType() == HomeAdapter.Companion.getLiveType()) {
                            liveItems.add(item);
                        }
                    }
                    // Example: with dataList [A, B] and new live items [C], a refresh flag of true
                    // gives [C], and false gives [C, A, B].
                    if (obj.getRefresh()) {
                        LiveMoreActivity.this.getDataList().clear();
                        LiveMoreActivity.this.getDataList().addAll(liveItems);
                    } else {
                        LiveMoreActivity.this.getDataList().addAll(0, liveItems);
                    }
                    LiveMoreActivity.this.getAdapter().notifyDataSetChanged();
                }
            }
        }
        // The task is stored in netNew before it runs, so onRefresh can rerun this same instance.
        RefreshTask task = new RefreshTask(getRequestTag());
        netNew = task;
        task.run();
    }
    
    @Override
    public View findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            // A missing view is stored as null, so each later lookup calls findViewById again.
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    @Override
    public void clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public LiveMoreActivity() {
        super();
        // The adapter is built with getDataList(), the same list that refresh and load-more
        // change.
        adapter$delegate = b0_2.a(() -> new HomeAdapter(getDataList(), LiveMoreActivity.this, true));
        settingHelper$delegate = b0_2.a(() -> new SharedPreferencesHelper(LiveMoreActivity.this, "sp_setting"));
    }
}
