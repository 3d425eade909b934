/*
 * Shows a list of usage-guide entries fetched from the API, each opening DetailActivity with its
 * text, and offers a top-right button that flips the global font-size flag. initData sets up the
 * title bar, wraps the shared list in MyAdapter, shows a loading dialog and runs an ApiTask whose
 * onResult refills that list and refreshes the adapter. The font toggle in initEvent updates
 * AppConfig.fontBigSize, stores it through a lazily created preferences helper, posts an EventBus
 * event and rebinds rows. onResume re-applies the icon and rebinds rows so a flag changed
 * elsewhere shows up on return. View lookups go through a per-activity id-to-View cache.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import com.syvenex.jrwx.R;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;

import com.syvenex.jrwx.activity.base.BaseActivity;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import com.syvenex.jrwx.model.AppGuideList;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UseInfoActivity extends BaseActivity {
    /**
     * Null until initData creates it, which is why onResume checks it before notifying.
     */
    public MyAdapter adapter;
    /**
     * Read from the launching intent, defaulting to -1 when the extra is absent.
     */
    public Integer useInfoType;
    /**
     * Maps view id to View; created on the first lookup and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;
    /**
     * Handed to MyAdapter in initData; onResult refills this same list in place before notifying
     * the adapter.
     */
    public ArrayList<AppGuideList.ListBean> list = new ArrayList<>();
    /**
     * Holds the preferences helper for the "sp_setting" file, built only on the first getHelper
     * call.
     */
    public final Lazy helper$delegate;

    public UseInfoActivity() {
        super();
        helper$delegate = LazyKt.lazy(() -> new SharedPreferencesHelper(this, "sp_setting"));
    }

    private final SharedPreferencesHelper getHelper() {
        return (SharedPreferencesHelper) helper$delegate.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ImageView) _$_findCachedViewById(R.id.iv_topRight))
                .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
        // Rebinding reruns fillData, which calls StockUtils.setAdaptiveTextSize on each row's
        // text.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tv_topTitle);
        titleView.setText("\u4f7f\u7528\u8bf4\u660e");
        ImageView topRightView = (ImageView) _$_findCachedViewById(R.id.iv_topRight);
        topRightView.setVisibility(View.VISIBLE);
        ((ImageView) _$_findCachedViewById(R.id.iv_topRight))
                .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
        // Defaults to -1 when the caller did not pass the extra.
        useInfoType = getIntent().getIntExtra("useInfoType", -1);
        adapter = new MyAdapter(list);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView1 = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView1.setAdapter(adapter);
        // The loading dialog is dismissed in onResult, whether or not a result arrived.
        AppUtils.showLoading(this, "\u8bf7\u7a0d\u540e...");
        new ApiTask<List<? extends AppGuideList.ListBean>>(getTaskTag()) {
            @Override
            @Nullable
            public List<AppGuideList.ListBean> doInBackground() throws ApiException {
                // An empty string is passed as the only argument.
                return ApiClient.INSTANCE.getAppGuideList("");
            }

            @Override
            public void onResult(@Nullable List<? extends AppGuideList.ListBean> result) {
                // Dismissed before the null check, so a null result still hides the dialog but
                // leaves the list and rows unchanged.
                AppUtils.dismissProgress();
                if (result != null) {
                    UseInfoActivity.this.list.clear();
                    UseInfoActivity.this.list.addAll(result);
                    UseInfoActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UseInfoActivity.this.finish();
            }
        });
        // toggles between the large and the small font
        ((ImageView) _$_findCachedViewById(R.id.iv_topRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // XOR with true flips the flag: false becomes true and true becomes false.
                AppConfig.fontBigSize ^= true;
                ((ImageView) UseInfoActivity.this._$_findCachedViewById(R.id.iv_topRight))
                        .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
                // Stored under "font_big_size" in the "sp_setting" helper after the icon reflects
                // the new value.
                UseInfoActivity.this.getHelper().put("font_big_size", AppConfig.fontBigSize);
                // Other subscribers on the default EventBus receive an EventHome built with 12.
                EventBus.getDefault().post(new EventHome(12));
                // Relies on initData having created the adapter before this click can fire.
                UseInfoActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null from findViewById is stored too, but get then returns null again, so that id is
        // looked up anew on every call.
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
        // After clearing, each id is resolved again through findViewById on its next lookup.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_use_info;
    }

    /**
     * Every row uses item_use_info and one view type; a tap passes the row's fields to
     * DetailActivity as string extras.
     */
    public final class MyAdapter extends BaseRecyclerViewAdapter<AppGuideList.ListBean> {

        public MyAdapter(@NotNull List<AppGuideList.ListBean> dataLsit) {
            super(dataLsit);
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull AppGuideList.ListBean listBean, int itemViewType) {
            TextView textView = (TextView) holder.getView(R.id.tv);
            textView.setText(listBean.title);
            // Applied after setText on every bind, so a rebind picks up the current size setting.
            StockUtils.setAdaptiveTextSize(textView, 16.0F);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(UseInfoActivity.this, DetailActivity.class);
                    // The key spellings below are used as they stand and must match what
                    // DetailActivity reads.
                    intent.putExtra("detail", "useInfo");
                    intent.putExtra("useInfoCereated", listBean != null ? listBean.created : null);
                    intent.putExtra("useInfoTitile", listBean != null ? listBean.title : null);
                    intent.putExtra("useInfoContent", listBean != null ? listBean.content : null);
                    UseInfoActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemType(int index) {
            // A constant 0, so getLayoutID always receives the same view type.
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_use_info;
        }
    }
}
