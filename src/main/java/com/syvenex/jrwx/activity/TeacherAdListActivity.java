/*
 * Shows a fixed list of teacher ad images under a header view, and tapping a row starts a course
 * purchase for that row's id. The constructor builds MyAdapter over dataList, initData adds the
 * header, initView adds six InfoBean entries and attaches the adapter, and initEvent sets the
 * click handler. InfoBean pairs a course id with a drawable resource, and its equals, hashCode and
 * copy use both fields.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.common.StockUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;


public final class TeacherAdListActivity extends BaseActivity {
    /**
     * The field initializer runs before the constructor body, so the list is non-null when the
     * adapter is created from it.
     */
    public final ArrayList<TeacherAdListActivity.InfoBean> dataList = new ArrayList<>();
    public final TeacherAdListActivity.MyAdapter adapter;
    public HashMap _$_findViewCache;

    @Override
    public int getLayout() {
        return R.layout.activity_teacher_ad_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Inflated without a parent and handed to the adapter as its header.
        View headView = View.inflate(this, R.layout.header_ad, null);
        BaseRecyclerViewAdapter<TeacherAdListActivity.InfoBean> baseAdapter = this.adapter;
        baseAdapter.addHeadView(headView);
    }

    @Override
    public void initEvent() {
        // position is used directly as an index into dataList. The lambda returns Unit because the
        // listener is typed for Kotlin.
        this.adapter.setOnItemClickListener2((position, item) -> {
            TeacherAdListActivity.InfoBean infoBean = dataList.get(position);
            StockUtils.purchaseCourse(TeacherAdListActivity.this, infoBean.getId());
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initView() {
        // In each entry the first argument is the id later passed to purchaseCourse and the second
        // is the image the row shows.
        this.dataList.add(new TeacherAdListActivity.InfoBean(1371765374235354L, R.mipmap.ad_xu));
        this.dataList.add(new TeacherAdListActivity.InfoBean(1371765378749282L, R.mipmap.ad_feng));
        this.dataList.add(new TeacherAdListActivity.InfoBean(1394202292180202L, R.mipmap.ad_dfh));
        this.dataList.add(new TeacherAdListActivity.InfoBean(3600786514812928L, R.mipmap.ad_je));
        this.dataList.add(new TeacherAdListActivity.InfoBean(4630239972728832L, R.mipmap.ad_jmqs));
        this.dataList.add(new TeacherAdListActivity.InfoBean(2525752128479232L, R.mipmap.ad_ai));
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The second lookup of the same id is served from the cache.
        recyclerView = (RecyclerView) this.findCachedViewById(R.id.rv);
        recyclerView.setAdapter(this.adapter);
    }

    // Looks views up once and caches them by id
    @Override
    public View findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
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

    public TeacherAdListActivity() {
        // The adapter is built here because dataList is already initialised when the constructor
        // body runs.
        this.adapter = new TeacherAdListActivity.MyAdapter(this.dataList);
    }

    public static final class InfoBean {
        public long id;
        public int resId;

        public InfoBean(long id, int resId) {
            this.id = id;
            this.resId = resId;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final long getId() {
            return this.id;
        }

        public final int getResId() {
            return this.resId;
        }

        public final void setResId(int resId) {
            this.resId = resId;
        }

        // Bit 0 of the mask keeps the current id, bit 1 the current resId
        public static TeacherAdListActivity.InfoBean copy$default(TeacherAdListActivity.InfoBean bean, long id, int resId, int mask, Object marker) {
            // For example, a mask of 2 with id 5 gives copy(5, bean.resId), and a mask of 3 copies
            // the bean unchanged.
            return bean.copy((mask & 1) != 0 ? bean.id : id, (mask & 2) != 0 ? bean.resId : resId);
        }

        /**
         * component1 and component2 return id and resId in that order, for destructuring.
         */
        public final long component1() {
            return this.id;
        }

        public final TeacherAdListActivity.InfoBean copy(long id, int resId) {
            return new TeacherAdListActivity.InfoBean(id, resId);
        }

        public final int component2() {
            return this.resId;
        }

        @Override
        public boolean equals(Object other) {
            // Two beans are equal only when both id and resId match.
            if (this != other) {
                if (other instanceof TeacherAdListActivity.InfoBean) {
                    TeacherAdListActivity.InfoBean bean = (TeacherAdListActivity.InfoBean) other;
                    if (this.id == bean.id && this.resId == bean.resId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            long value = this.id;
            // The id's high 32 bits are folded into its low 32 bits and then combined with resId;
            // for example, id 1 and resId 0 give 1 × 31 + 0 = 31.
            return (int) (value ^ value >>> 32) * 31 + this.resId;
        }

        @Override
        public String toString() {
            return "InfoBean(id=" + this.id + ", resId=" + this.resId + ")";
        }
    }

    public final class MyAdapter extends BaseRecyclerViewAdapter<TeacherAdListActivity.InfoBean> {
        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_ad_list;
        }

        @Override
        public int getItemType(int itemViewType) {
            return 0;
        }

        @Override
        public void fillData(BaseViewHolder holder, int index, TeacherAdListActivity.InfoBean bean, int itemViewType) {
            // Each row only shows the bean's drawable; the id is used only by the click handler.
            ImageView imageView = (ImageView) holder.findViewById(R.id.iv);
            imageView.setImageResource(bean.getResId());
        }

        public MyAdapter(List<TeacherAdListActivity.InfoBean> dataList) {
            super(dataList);
        }
    }
}
