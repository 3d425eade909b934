/*
 * Shows the user's order list in a RecyclerView. initData attaches a LinearLayoutManager and the
 * adapter, then an ApiTask fetches the orders with AppConfig.token. Its onResult copies them into
 * dataList, which the adapter also holds, and then notifies the adapter. View lookups go through a
 * per-fragment cache that onDestroyView clears. OrderAdapter fills each row from one order using a
 * single item layout.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.MyOrderList;

import app.api.ApiClient;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LessonOrderFragment2 extends BaseFragment {
    public HashMap _$_findViewCache;
    /**
     * Passed to the adapter by reference, so updates go through clear and addAll instead of
     * reassignment. It is declared before adapter because field initializers run in order, and the
     * adapter needs it non-null.
     */
    public ArrayList<MyOrderList.ListBean> dataList = new ArrayList<>();
    public OrderAdapter adapter = new OrderAdapter(dataList);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_order;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        // Both lookups go through the view cache. If getView() is still null they return null and
        // the calls below throw a NullPointerException.
        RecyclerView rv = (RecyclerView) _$_findCachedViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView rv1 = (RecyclerView) _$_findCachedViewById(R.id.rv);
        rv1.setAdapter(adapter);
        new ApiTask<List<MyOrderList.ListBean>>() {
            @Override
            public List<MyOrderList.ListBean> doInBackground() throws ApiException {
                return ApiClient.INSTANCE.getOrderList(AppConfig.token);
            }

            @Override
            public void onResult(List<MyOrderList.ListBean> list) {
                // A null list keeps the current rows and shows a no-data toast. An empty list
                // clears the rows and shows no toast.
                if (list != null) {
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showText(LessonOrderFragment2.this.getContext(), "暂无数据");
                }
            }
        }.run();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState, LayoutInflater inflater) {
    }

    // 缓存 findViewById 的结果，视图销毁时清空
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A miss searches the root view and caches the result even when it is null, so a missing
        // id is searched again next time. With no root view, nothing is cached and null is
        // returned.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views from an old view hierarchy being returned once the view
        // is recreated.
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public LessonOrderFragment2() {
        super();
    }

    public static final class OrderAdapter extends BaseRecyclerViewAdapter<MyOrderList.ListBean> {

        @Override
        public void fillData(BaseViewHolder holder, int position, MyOrderList.ListBean listBean, int index) {
            ImageView platformIcon = (ImageView) holder.getView(R.id.ivPlatform);
            // payment_type 0 shows the completed status and any other value shows refunded. The
            // price is appended after a yuan sign via String.valueOf.
            holder.setText(R.id.tvOrderNum, "订单编号: " + listBean.order_id)
                    .setText(R.id.tvStatus,
                    listBean.payment_type == 0 ? "已完成" : "已退款")
                    .setText(R.id.tvName, listBean.title).setText(R.id.tvTime, listBean.created_at)
                    .setText(R.id.tvMoney, "¥ " + String.valueOf(listBean.price));
            // 根据订单来源平台显示对应图标
            long platform = listBean.platform;
            // Any platform id outside the four listed ones clears the image, so a recycled row
            // does not keep the previous order's icon.
            if (platform == 1479807526L) {
                platformIcon.setImageResource(R.mipmap.hexun_order_icon);
            } else if (platform == 1478489626L) {
                platformIcon.setImageResource(R.mipmap.sina_icon);
            } else if (platform == 1480315317L) {
                platformIcon.setImageResource(R.mipmap.ktkt_icon);
            } else if (platform == 1490152468L) {
                platformIcon.setImageResource(R.mipmap.wangyi_icon);
            } else {
                platformIcon.setImageDrawable(null);
            }
        }

        @Override
        public int getItemType(int position) {
            // All rows share one view type, matching the single layout returned by getLayoutID.
            return 0;
        }

        @Override
        public int getLayoutID(int position) {
            return R.layout.item_my_order;
        }

        public OrderAdapter(List<MyOrderList.ListBean> dateList) {
            super(dateList);
        }
    }
}
