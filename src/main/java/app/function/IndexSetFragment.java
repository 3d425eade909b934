/*
 * Shows a reorderable list of indicator entries and saves their order as one comma-separated
 * string of names under "index_all" in the "sp_setting" preferences. The list is built lazily from
 * IndexConfig.getAllIndexList(false), and the adapter holds that same ArrayList. So reset, drags
 * and pin-to-top all change the list the adapter draws from. initData needs the fragment view to
 * exist, because findViewCached returns null until getView is available. View lookups are cached
 * per id, and the cache is cleared in onDestroyView.
 */
package app.function;

import com.syvenex.jrwx.fragment.SetBaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemTouchCallBack;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import com.syvenex.jrwx.R;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import common.IndexConfig;
import app.util.Logger;
import app.util.ToastUtils;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.activity.market.ParamSetActivity;
import com.syvenex.jrwx.model.IndexBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IndexSetFragment extends SetBaseFragment {
    /**
     * Field order matters here: the adapter initializer below calls getIndexList, which reads this
     * delegate, so this field must be assigned first or getValue would be called on null.
     */
    public final Lazy<ArrayList<IndexBean>> indexListDelegate = LazyKt.lazy(IndexListProvider.INSTANCE);
    /**
     * The provider calls getContext on first access, so getSpSetting should only be reached while
     * the fragment is attached; saveState is its only caller here.
     */
    public final Lazy<SharedPreferencesHelper> spSettingDelegate = LazyKt.lazy(new SpSettingProvider());
    /**
     * Building the adapter resolves the lazy list at construction time, and the adapter keeps that
     * list reference for the fragment's whole life.
     */
    @NotNull
    public final MyAdapter adapter = new MyAdapter(this.getIndexList());
    // Indexes whose parameters can be set
    @NotNull
    public final ArrayList<Integer> indexSetList = CollectionsKt.arrayListOf(2, 6, 8, 9, 10, 11, 12);
    /**
     * Maps view id to View and is filled on demand by findViewCached. judgeLazyInit clears it so a
     * recreated view hierarchy is looked up again.
     */
    public HashMap viewCache3;

    @Override
    public void initData() {
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView) this.findViewCached(R.id.recyclerView);
        recyclerView.setAdapter(this.adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallBack(3, 0, this.adapter, false));
        // The adapter keeps the helper so a long press on ivMove can start a drag; without it the
        // long press does nothing.
        this.adapter.setItemTouchHelper(touchHelper);
        touchHelper.attachToRecyclerView((RecyclerView) this.findViewCached(R.id.recyclerView));
    }

    @Override
    public void reset() {
        // Skips the reload when the view is not there; findViewCached returns null before the view
        // exists or after it is gone.
        if ((RecyclerView) this.findViewCached(R.id.recyclerView) != null) {
            ArrayList<IndexBean> list = IndexConfig.getAllIndexList(true);
            // Clears and refills in place instead of replacing the list, because the adapter holds
            // the same list object and would otherwise keep showing the old entries.
            this.getIndexList().clear();
            this.getIndexList().addAll(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveState() {
        // Writes nothing when the view is gone, leaving the stored order unchanged.
        if ((RecyclerView) this.findViewCached(R.id.recyclerView) != null) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<IndexBean> iterator = this.getIndexList().iterator();

            // Appends each name plus a comma, then drops the trailing comma at the end, so entries
            // A, B, C give "A,B,C,". which is stored as "A,B,C". An empty list stores nothing and
            // keeps the earlier value.
            while (true) {
                if (!iterator.hasNext()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        this.getSpSetting().putString("index_all", stringBuilder.toString());
                    }
                    break;
                }

                IndexBean bean = iterator.next();
                stringBuilder.append(bean.name).append(",");
            }
        }

    }

    @NotNull
    public final MyAdapter getAdapter() {
        return this.adapter;
    }

    @NotNull
    public final ArrayList<Integer> getIndexSetList() {
        return this.indexSetList;
    }

    @Override
    public View findViewCached(int id) {
        // The cache map is created on first use and is also cleared in judgeLazyInit.
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View view = (View) this.viewCache3.get(id);
        // A miss, including a cached null, triggers a fresh findViewById on the root view and
        // stores the result.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            this.viewCache3.put(id, found);
            view = found;
        }

        return view;
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle savedInstanceState, @NotNull LayoutInflater inflater) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_set;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so they are not handed out after the view is recreated.
        this.judgeLazyInit();
    }

    @Override
    public void judgeLazyInit() {
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }

    }

    @NotNull
    public final ArrayList<IndexBean> getIndexList() {
        return this.indexListDelegate.getValue();
    }

    @NotNull
    public final SharedPreferencesHelper getSpSetting() {
        return this.spSettingDelegate.getValue();
    }


    /**
     * Desciption: 指数整理
     */
    public final class MyAdapter extends BaseRecyclerViewAdapter<IndexBean> implements ItemTouchCallBack.ItemDragSwipe {
        @NotNull
        public ArrayList<IndexBean> list;
        @Nullable
        public ItemTouchHelper itemTouchHelper;

        /**
         * A full rebind after the drag ends refreshes the index captured in each row's listeners
         * and the tvTag visibility, which depend on position and go stale after notifyItemMoved
         * alone.
         */
        @Override
        public void onMoveEnd(int from, int to) {
            this.notifyDataSetChanged();
        }

        @Override
        public void onMove(int src, int target) {
            // Each move callback swaps the two entries in the shared list, so the saved order
            // follows the drag.
            Collections.swap(this.list, src, target);
            this.notifyItemMoved(src, target);
        }

        @Override
        public void fillData(@NotNull final BaseViewHolder holder, final int index, @NotNull final IndexBean bean, int itemViewType) {
            holder.setText(R.id.tvName, StockUtils.getIndicatorName(bean.name));
            View iconView = holder.findViewById(R.id.ivIcon);
            ImageView ivIcon = (ImageView) iconView;
            if (bean.type == 0) {
                ivIcon.setImageResource(R.mipmap.index_main);
            } else {
                ivIcon.setImageResource(R.mipmap.index_fu);
            }

            // Only rows at positions 0 to 3 show tvTag. Because this uses the bind-time index,
            // onMoveEnd must rebind after a drag.
            if (index < 4) {
                holder.setVisibility(R.id.tvTag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tvTag, View.GONE);
            }

            holder.setOnClickListener(R.id.ivTop, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Logger.debug("hold = " + holder.getAdapterPosition() + " index = " + index);
                    // Uses the live adapter position rather than the captured index, which can be
                    // stale after moves. NO_POSITION, for example during removal, aborts the pin.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Moves the row to the front, so pinning position 3 in [A,B,C,D] gives
                    // [D,A,B,C]. The full refresh then re-evaluates the first-four tags.
                    IndexSetFragment.MyAdapter.this.getList().add(0, IndexSetFragment.MyAdapter.this.getList().remove(position));
                    IndexSetFragment.MyAdapter.this.notifyDataSetChanged();
                    ToastUtils.showText(MyApplication.appContext, StockUtils.getIndicatorName(bean.name) + " 已置顶");
                }
            });
            View moveView = holder.findViewById(R.id.ivMove);
            // Returning true consumes the long press. The drag only starts if initData has already
            // set the helper.
            moveView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View it) {
                    ItemTouchHelper touchHelper = IndexSetFragment.MyAdapter.this.getItemTouchHelper();
                    if (touchHelper != null) {
                        touchHelper.startDrag(holder);
                    }

                    return true;
                }
            });
            View viewSet = holder.findViewById(R.id.ivSet);
            // The gear icon is shown only for names in indexSetList. INVISIBLE keeps its space so
            // rows without it stay aligned.
            if (IndexSetFragment.this.getIndexSetList().contains(bean.name)) {
                viewSet.setVisibility(View.VISIBLE);
            } else {
                viewSet.setVisibility(View.INVISIBLE);
            }

            viewSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context context = IndexSetFragment.this.getContext();
                    if (context != null) {
                        // Opens parameter settings for this entry only while the fragment has a
                        // context.
                        ParamSetActivity.start(context, bean.name);
                    }

                }
            });
        }

        @Override
        public void onSwiped(int position) {
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_index_set;
        }

        @NotNull
        public final ArrayList<IndexBean> getList() {
            return this.list;
        }

        public final void setList(@NotNull ArrayList<IndexBean> list) {
            this.list = list;
        }

        @Nullable
        public final ItemTouchHelper getItemTouchHelper() {
            return this.itemTouchHelper;
        }

        public final void setItemTouchHelper(@Nullable ItemTouchHelper itemTouchHelper) {
            this.itemTouchHelper = itemTouchHelper;
        }

        public MyAdapter(@NotNull ArrayList<IndexBean> list) {
            super(list);
            this.list = list;
        }
    }

    /**
     * A stateless singleton used as the lazy initializer for the list; it loads with false, while
     * reset reloads with true.
     */
    public static final class IndexListProvider extends Lambda<ArrayList<IndexBean>> implements Function0<ArrayList<IndexBean>> {
        public static final IndexSetFragment.IndexListProvider INSTANCE = new IndexSetFragment.IndexListProvider();

        @Override
        @NotNull
        public final ArrayList<IndexBean> invoke() {
            // Supplies the initial list. reset reloads it with getAllIndexList(true).
            return IndexConfig.getAllIndexList(false);
        }

        public IndexListProvider() {
            super(0);
        }
    }

    /**
     * An inner class rather than a singleton because it needs the enclosing fragment's context.
     */
    public final class SpSettingProvider extends Lambda<SharedPreferencesHelper> implements Function0<SharedPreferencesHelper> {
        @Override
        @NotNull
        public final SharedPreferencesHelper invoke() {
            return new SharedPreferencesHelper(IndexSetFragment.this.getContext(), "sp_setting");
        }

        public SpSettingProvider() {
            super(0);
        }
    }
}
