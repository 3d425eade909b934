/*
 * Shows the user's order history. initView attaches an OrderAdapter built on the shared orders
 * list to a RecyclerView. loadData builds an ApiTask that fetches orders with AppConfig.token and
 * runs it; the result either fills that list and refreshes the adapter, or swaps in the empty
 * view. The task is kept in loadTask so a tap on the empty view can run the same request again,
 * which needs loadData to have run first. OrderAdapter renders each order row and picks a logo
 * from the order's numeric platform id.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.MyOrderList;

import java.util.ArrayList;
import java.util.List;

public class V2MyOrderActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public View emptyView;
    public TextView emptyTipsView;
    public RecyclerView orderList;
    public ApiTask loadTask;
    public OrderAdapter adapter;
    /**
     * Shared with the adapter, which is built on this field, so appending here and then calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    public List<MyOrderList.ListBean> orders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_my_order;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> finish());
        // Tapping the empty view reloads the order list
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showLoading(V2MyOrderActivity.this, "请稍后...");
                loadTask.run();
            }

        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        titleView.setText("我的订单");
        emptyView = findViewById(R.id.v_empty);
        emptyTipsView = findViewById(R.id.tv_empty_tips);
        orderList = findViewById(R.id.rclv_my_order);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the orders field itself; onResult later appends to that field and
        // notifies the adapter rather than building a new adapter.
        adapter = new OrderAdapter(orders);
        orderList.setAdapter(adapter);
    }


    @Override
    public void loadData() {
        AppUtils.showLoading(this, "请稍后...");
        // Stored in loadTask instead of being run as a throwaway object so the empty-view listener
        // can rerun it; AppConfig.token is read inside doInBackground, so each run uses the token
        // current at that moment.
        loadTask = new ApiTask<List<MyOrderList.ListBean>>(getTaskContext()) {
            @Override
            @Nullable
            public List<MyOrderList.ListBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getMyOrders(AppConfig.token);
            }

            @Override
            public void onResult(@Nullable List<MyOrderList.ListBean> result) {
                AppUtils.dismissProgress();
                // Null and an empty list both count as no orders: an empty response hides the
                // RecyclerView and shows the empty view with its tap-to-refresh hint.
                if (result != null && result.size() > 0) {
                    orderList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    orders.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    orderList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipsView.setText("暂无订单信息,点我刷新");
                }
            }
        };
        loadTask.run();
    }

    public class OrderAdapter extends BaseRecyclerViewAdapter<MyOrderList.ListBean> {

        public OrderAdapter(@NotNull List<MyOrderList.ListBean> datas) {
            super(datas);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_my_order;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, MyOrderList.ListBean item, int viewType) {
            if (item != null) {
                ImageView ivIcon = (ImageView) holder.findViewById(R.id.ivPlatform);
                holder.setText2(R.id.tvOrderNum, "订单编号: " + item.order_id)
                        .setText2(R.id.tvStatus, item.payment_type == 0 ? "已完成" : "已退款")
                        .setText2(R.id.tvName, item.title)
                        .setText2(R.id.tvTime, item.created_at)
                        .setText2(R.id.tvMoney, "¥ " + String.valueOf(item.price));
                // Platform ids map to their logo
                long platform = item.platform;
                // An id that matches none of these clears the icon.
                if (platform == 1479807526) {
                    ivIcon.setImageResource(R.mipmap.hexun_order_icon);
                } else if (platform == 1478489626) {
                    ivIcon.setImageResource(R.mipmap.sina_icon);
                } else if (platform == 1480315317) {
                    ivIcon.setImageResource(R.mipmap.ktkt_icon);
                } else if (platform == 1490152468) {
                    ivIcon.setImageResource(R.mipmap.wangyi_icon);
                } else {
                    ivIcon.setImageDrawable(null);
                }
            }
        }
    }


}
