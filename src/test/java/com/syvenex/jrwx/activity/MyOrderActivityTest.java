/*
 * Signs in a new user, creates one unpaid order through the API, opens the second tab of the
 * orders screen, and checks the row that the function-orders page shows for that order.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.OrderCreateAndPayObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.function.LessonOrderFragment;
import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Returns the first LessonOrderFragment in the activity's fragment list whose view exists. It
     * returns null until the pager has created that page, which is why callers poll it.
     */
    private static Fragment functionOrders(MyOrderActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LessonOrderFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theSecondTabListsTheUsersFunctionOrders() throws Exception {
        startBackend();
        signInNewUser();
        // The order is created directly against the backend, so the screen has exactly one order
        // to list.
        OrderCreateAndPayObj order = ApiClient.api.createOrder("8011", "1", AppConfig.token, "alipay");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        activity.findViewById(R.id.rb1).performClick();
        ViewPager pager = activity.findViewById(R.id.mvp);
        assertEquals(1, pager.getCurrentItem());
        // The pager creates the page's view later, on the main looper, so the test polls for it.
        waitFor(() -> functionOrders(activity) != null);
        RecyclerView list = functionOrders(activity).getView().findViewById(R.id.rv);
        // The list fills from the backend asynchronously; exactly one row is expected.
        waitFor(() -> Rows.count(list) == 1);
        assertEquals("订单编号: " + order.order_info.orderId, Rows.text(list, 0, R.id.tvOrderNum));
        assertEquals("未支付", Rows.text(list, 0, R.id.tvStatus));
        assertEquals("林远舟VIP服务", Rows.text(list, 0, R.id.tvName));
    }
}
