/*
 * Shows the signed-in user's orders in a list, with an empty view that retries the load when
 * tapped. initData shows a loading dialog and creates and runs the single ApiTask, which fetches
 * orders with the user token. onPostExecute dismisses the dialog and either appends the result to
 * orders, the list the adapter was built on in initView, or shows the empty view. MyOrderAdapter
 * fills each row with order number, status, title, time, price and a platform icon.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c7.BaseRecyclerViewAdapter;
import c7.BaseViewHolder;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.MyOrderList;

import app.quota.AppConfig;

import g.Nullable;

import java.util.ArrayList;
import java.util.List;

import lf.NotNull;

import app.exception.ApiException;

import app.util.ApiTask;
import u7.HttpHelper;

import app.api.ApiClient;

/*
 *
 *我的订单
 * */
public class V2MyOrderActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;

    public View emptyView;
    public TextView emptyTipsView;

    public RecyclerView recyclerView;
    public MyOrderAdapter adapter;
    public ApiTask loadTask;
    /**
     * Shared with the adapter; results are appended, not replaced, and a retry is only offered
     * while the list view is hidden.
     */
    public List<MyOrderList.ListBean> orders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_my_order;
    }

    @Override
    public void initData() {
        HttpHelper.showLoading(this, "请稍后...");
        loadTask = new ApiTask<List<MyOrderList.ListBean>>(getTaskTag()) {
            @Nullable
            @Override
            public List<MyOrderList.ListBean> doInBackground() throws ApiException {
                List<MyOrderList.ListBean> orders = ApiClient.instance.getMyOrders(AppConfig.userToken);
                return orders;
            }

            @Override
            public void onPostExecute(@Nullable List<MyOrderList.ListBean> listBeen) {
                HttpHelper.dismissLoading();
                // A null result and an empty list are treated alike: both hide the list and show
                // the tap-to-retry message.
                if (listBeen != null && listBeen.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    orders.addAll(listBeen);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipsView.setText("暂无订单信息,点我刷新");
                }
            }
        };
        loadTask.run();
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reruns the task created in initData, so initData must have run before
                // the empty view can be tapped.
                HttpHelper.showLoading(V2MyOrderActivity.this, "请稍后...");
                loadTask.run();
            }
        });
    }

    @Override
    public void initView(@lf.Nullable Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        titleView.setText("我的订单");

        emptyView = findViewById(R.id.v_empty);
        emptyTipsView = findViewById(R.id.tv_empty_tips);

        recyclerView = findViewById(R.id.rclv_my_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOrderAdapter(orders);
        recyclerView.setAdapter(adapter);
    }

    public class MyOrderAdapter extends BaseRecyclerViewAdapter<MyOrderList.ListBean> {

        public MyOrderAdapter(@NotNull List<MyOrderList.ListBean> data) {
            super(data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, int position, MyOrderList.ListBean item, int viewType) {
            if (item == null) {
                return;
            }
            ImageView ivPlatform = (ImageView) holder.getView(R.id.ivPlatform);
            // payment_type 0 is shown as completed and any other value as refunded; order_id and
            // price are given fixed prefixes.
            holder.setText(R.id.tvOrderNum, "订单编号: " + item.order_id)
                    .setText(R.id.tvStatus, item.payment_type == 0 ? "已完成" : "已退款")
                    .setText(R.id.tvName, item.title)
                    .setText(R.id.tvTime, item.created_at)
                    .setText(R.id.tvMoney, "¥ " + item.price);
            // platform id decides the platform icon
            if (item.platform == 1479807526L) {
                ivPlatform.setImageResource(R.mipmap.hexun_order_icon);
            } else if (item.platform == 1478489626L) {
                ivPlatform.setImageResource(R.mipmap.sina_icon);
            } else if (item.platform == 1480315317L) {
                ivPlatform.setImageResource(R.mipmap.ktkt_icon);
            } else if (item.platform == 1490152468L) {
                // A platform value matching none of these branches clears the image below.
                ivPlatform.setImageResource(R.mipmap.wangyi_icon);
            } else {
                // Clearing matters because rows are recycled: without it a row with an unmatched
                // platform would keep the icon from an earlier row.
                ivPlatform.setImageDrawable(null);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_my_order;
        }
    }
}
