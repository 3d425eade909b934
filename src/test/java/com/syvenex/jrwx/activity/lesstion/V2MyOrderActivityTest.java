/*
 * Drives V2MyOrderActivity against a locally started backend: it signs in a new phone number by
 * code and creates one order. It then opens the screen twice, once before and once after the
 * backend marks that order paid. The static token and base URL are set during the test and reset
 * afterwards.
 */
package com.syvenex.jrwx.activity.lesstion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.LocalBackend;

/**
 * My orders, against the backend replacement: an unpaid order is neither done nor refunded, so a
 * user with only that sees the empty hint; once paid it shows as a done row.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class V2MyOrderActivityTest {

    @After
    public void signOut() {
        // Runs after every test, even a failing one; the token and base URL are static, so leaving
        // them set would send later tests to this backend as this user.
        AppConfig.token = "";
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    @Test
    public void anUnpaidOrderIsNotListedAndAPaidOneShowsAsDone() throws Exception {
        // start() returns the URL to use, and setting it before any ApiClient call routes the
        // sign-in, the order and the screen's own loads there.
        ApiClient.baseUrl = LocalBackend.start();
        String phone = ScreenTests.newPhone();
        ApiClient.INSTANCE.sendVerifyCode(phone);
        // lastCode reads back the code the backend issued, so the login needs no real message; the
        // token is stored where the activity picks it up.
        AppConfig.token = ApiClient.INSTANCE.loginByCode(phone, LocalBackend.lastCode(phone)).token.token;
        // The id is kept to mark this exact order paid and to check the row's number text.
        long orderId = ApiClient.INSTANCE.createOrder("8011", "1", AppConfig.token, "alipay").order_info.orderId;
        ActivityController<V2MyOrderActivity> unpaid = Robolectric.buildActivity(V2MyOrderActivity.class).setup();
        ScreenTestSupport.waitFor(() -> unpaid.get().emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂无订单信息,点我刷新", unpaid.get().emptyTipsView.getText().toString());
        assertEquals("我的订单", ((TextView) unpaid.get().findViewById(R.id.tv_topTitle)).getText().toString());
        unpaid.pause().stop().destroy();

        // Only backend state changes, so a new screen must be built to fetch the list again.
        LocalBackend.markPaid(orderId);
        ActivityController<V2MyOrderActivity> paid = Robolectric.buildActivity(V2MyOrderActivity.class).setup();
        ScreenTestSupport.waitFor(() -> paid.get().orders.size() == 1);
        RecyclerView list = paid.get().findViewById(R.id.rclv_my_order);
        // getChildAt(0) below needs the rows laid out as children.
        ScreenTestSupport.layOut(list);
        View row = list.getChildAt(0);
        assertEquals("订单编号: " + orderId, ((TextView) row.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        paid.pause().stop().destroy();
    }
}
