package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.BackendServer;

/** My orders, against the backend replacement: a new user has none; an order made shows as a row. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2MyOrderActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void signOut() {
        AppConfig.token = "";
    }

    @Test
    public void aNewUserSeesTheEmptyHintAndAnOrderShowsAsARow() throws Exception {
        AppConfig.token = ScreenTestSupport.login();
        V2MyOrderActivity empty = Robolectric.buildActivity(V2MyOrderActivity.class).setup().get();
        ScreenTestSupport.waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂无订单信息,点我刷新", empty.emptyTipsView.getText().toString());
        assertEquals("我的订单", ((TextView) empty.findViewById(R.id.tv_topTitle)).getText().toString());

        long skuId = ApiClient.INSTANCE.getSkuList().get(0).id;
        ApiClient.INSTANCE.createOrder(String.valueOf(skuId), "1", AppConfig.token, "alipay");
        V2MyOrderActivity activity = Robolectric.buildActivity(V2MyOrderActivity.class).setup().get();
        ScreenTestSupport.waitFor(() -> activity.orders.size() == 1);
        RecyclerView list = activity.findViewById(R.id.rclv_my_order);
        assertEquals(View.VISIBLE, list.getVisibility());
        ScreenTestSupport.layOut(list);
        View row = list.getChildAt(0);
        assertEquals("订单编号: " + activity.orders.get(0).order_id, ((TextView) row.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals(activity.orders.get(0).title, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }
}
