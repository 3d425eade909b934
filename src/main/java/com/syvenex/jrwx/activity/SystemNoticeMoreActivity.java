/*
 * Shows a list of system notices that supports pull-to-refresh and load-more. initView sets the
 * title and the font-size icon, binds MyAdapter to dataList and replaces dataList's contents with
 * the result of getNoticeList. initEvent wires the back button, the font toggle and the list
 * callbacks. Refresh asks for notices newer than the first item's id and puts them at the front,
 * and load-more asks for notices older than the last item's id and puts them at the end. Each
 * change to dataList is followed by notifyDataSetChanged, and tapping a row opens DetailActivity.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.NoticeNewList;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.quota.AppConfig;
import app.exception.ApiException;
import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;


import kotlin.text.StringsKt;

import app.util.AppUtils;
import app.util.ApiTask;

public final class SystemNoticeMoreActivity extends BaseActivity {
    /**
     * Rows shown by the adapter. The constructor creates it, the first load refills it, refresh
     * prepends to it and load-more appends to it; its first and last ids are the anchors for those
     * later requests.
     */
    public ArrayList<NoticeNewList.DataBean> dataList;
    public final Lazy helper$delegate;
    public MyAdapter adapter;
    /**
     * Map from view id to view, created on the first call to findCachedViewById.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getLayout() {
        return R.layout.activity_system_notice_more;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        TextView tv_topTitle = (TextView) findCachedViewById(R.id.tv_topTitle);
        tv_topTitle.setText("系统公告");
        ImageView iv_topRight = (ImageView) findCachedViewById(R.id.iv_topRight);
        iv_topRight.setVisibility(View.VISIBLE);
        // Same id as the line above, so this returns the cached view rather than a second lookup.
        ImageView iv_topRight2 = (ImageView) findCachedViewById(R.id.iv_topRight);
        // The icon mirrors the global font flag, which the toggle in initEvent flips and saves.
        iv_topRight2.setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
        // Built here rather than in the constructor; dataList is already non-null because the
        // constructor assigns it.
        adapter = new MyAdapter(dataList);
        MyRecyclerView mrv = (MyRecyclerView) findCachedViewById(R.id.mrv);
        mrv.setAdapter(adapter);

        // The loading dialog is dismissed in onResult.
        AppUtils.showLoading(this, "请稍后...");
        new ApiTask<List<NoticeNewList.DataBean>>(this.getTaskTag()) {
            @Override
            public List<NoticeNewList.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getNoticeList();
            }

            @Override
            public void onResult(List<NoticeNewList.DataBean> noticeCourses) {
                AppUtils.dismissProgress();
                // A null result leaves the list and the adapter untouched.
                if (noticeCourses != null) {
                    dataList.clear();
                    dataList.addAll(noticeCourses);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    /**
     * The first call creates the helper through the lazy delegate; later calls reuse the same
     * instance.
     */
    private final SharedPreferencesHelper getHelper() {
        Lazy lazy = this.helper$delegate;
        return (SharedPreferencesHelper) lazy.getValue();
    }

    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((ImageView) findCachedViewById(R.id.iv_topRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flips the global flag and updates the icon, saves the new value under
                // "font_big_size", and posts EventHome(12) to subscribers. It then redraws every
                // row so that fillData applies the text size again.
                AppConfig.fontBigSize = !AppConfig.fontBigSize;
                ImageView iv_topRight2 = (ImageView) findCachedViewById(R.id.iv_topRight);
                iv_topRight2.setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
                getHelper().putBoolean("font_big_size", AppConfig.fontBigSize);
                EventBus.getDefault().post(new EventHome(12));
                adapter.notifyDataSetChanged();
            }
        });
        MyRecyclerView mrv = (MyRecyclerView) findCachedViewById(R.id.mrv);
        mrv.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                new ApiTask<List<NoticeNewList.DataBean>>(SystemNoticeMoreActivity.this.getTaskTag()) {
                    @Override
                    public List<NoticeNewList.DataBean> doInBackground() throws ApiException {
                        // With an empty list there is no anchor id, so null is returned and
                        // onResult only stops the refresh indicator.
                        if (dataList.size() > 0) {
                            ApiClient api = ApiClient.courseApi;
                            String str = AppConfig.token;
                            // The first item's id marks the newest notice held so far.
                            return api.getNewerNotices(str, dataList.get(0).id);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<NoticeNewList.DataBean> noticeCourses) {
                        MyRecyclerView mrv = (MyRecyclerView) findCachedViewById(R.id.mrv);
                        // Called before the null check so that the indicator stops even when
                        // nothing new arrived.
                        mrv.refreshComplete();
                        if (noticeCourses != null) {
                            // Newer notices are inserted before the current first item.
                            dataList.addAll(0, noticeCourses);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }

            @Override
            public void onLoadMore() {
                new ApiTask<List<NoticeNewList.DataBean>>(SystemNoticeMoreActivity.this.getTaskTag()) {
                    @Override
                    public List<NoticeNewList.DataBean> doInBackground() throws ApiException {
                        if (dataList.size() > 0) {
                            ApiClient api = ApiClient.courseApi;
                            String str = AppConfig.token;
                            // The last item's id marks the oldest notice held so far.
                            return api.getOlderNotices(str, dataList.get(dataList.size() - 1).id);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<NoticeNewList.DataBean> noticeCourses) {
                        MyRecyclerView mrv = (MyRecyclerView) findCachedViewById(R.id.mrv);
                        mrv.loadMoreComplete();
                        if (noticeCourses != null) {
                            dataList.addAll(noticeCourses);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });
    }

    /**
     * Binds one row layout per notice, with date, time and HTML content, and opens the detail
     * screen on tap.
     */
    public final class MyAdapter extends BaseRecyclerViewAdapter<NoticeNewList.DataBean> {
        private final SimpleDateFormat sdf;
        private final String format;

        public MyAdapter(List<NoticeNewList.DataBean> dataList) {
            super(dataList);
            // The fixed pattern and locale make format comparable with the date part of each
            // "created" value.
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Today's date, used to label today's notices
            format = this.sdf.format(new Date(System.currentTimeMillis()));
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.system_lesson_more_rv_item;
        }

        @Override
        public int getItemType(int itemViewType) {
            return 0;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void fillData(BaseViewHolder holder, final int index, final NoticeNewList.DataBean t, int itemViewType) {
            if (t.created != null) {
                // "created" holds the date and the time separated by a space
                List<String> parts = StringsKt.split(t.created, new String[]{" "}, false, 0);
                if (parts.size() == 2) {
                    // The date string is fixed when the adapter is built, so "today" means the day
                    // the screen was opened.
                    if (StringsKt.contains(format, parts.get(0), false)) {
                        holder.setText2(R.id.tvDate, "今天");
                    } else {
                        holder.setText2(R.id.tvDate, parts.get(0));
                    }
                    holder.setText2(R.id.tvTime, parts.get(1));
                }
            }
            TextView textView = (TextView) holder.findViewById(R.id.tvContent);
            // The content is parsed as HTML; the deprecated single-argument fromHtml accounts for
            // the suppression above.
            textView.setText(Html.fromHtml(t.content));
            // Sets a base size of 13, and the font toggle's redraw runs this again for every row.
            StockUtils.setAdaptiveTextSize(textView, 13.0F);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Passes the notice's created value, title and raw content under these exact
                    // keys, with "detail" set to "notice".
                    final Intent intent = new Intent(SystemNoticeMoreActivity.this, DetailActivity.class);
                    intent.putExtra("detail", "notice");
                    intent.putExtra("noticCereated", t.created);
                    intent.putExtra("noticTitile", t.title);
                    intent.putExtra("noticContent", t.content);
                    SystemNoticeMoreActivity.this.startActivity(intent);
                }
            });
        }

        public final String getFormat() {
            return format;
        }

        public final SimpleDateFormat getSdf() {
            return sdf;
        }
    }

    public SystemNoticeMoreActivity() {
        // Preferences of the "sp_setting" file, created on first use
        helper$delegate = LazyKt.lazy(() -> new SharedPreferencesHelper(this, "sp_setting"));
        // dataList has to exist before initView builds the adapter over it.
        dataList = new ArrayList<>();
    }

    // Looks views up once and caches them by id
    @Override
    public View findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View cast = (View) _$_findViewCache.get(i);
        // A miss, or an id that was stored as null because no view was found, calls findViewById
        // again.
        if (cast == null) {
            cast = this.findViewById(i);
            _$_findViewCache.put(i, cast);
        }
        return cast;
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
