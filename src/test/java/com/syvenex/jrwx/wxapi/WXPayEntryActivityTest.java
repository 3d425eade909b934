/*
 * Drives WXPayEntryActivity, the purchase screen, against LocalBackend: each test opens it for
 * teacher 11, waits for its SKU list, clicks views and checks the toasts, the orders LocalBackend
 * records for the phone, and the activity started next. A fixed phone signs in once per class; the
 * token and user id are kept in static fields and copied into AppConfig before every test, while
 * the base URL is set to LocalBackend and put back afterwards. Order counts are compared before
 * and after each click, since orders from earlier tests stay under the same phone.
 */
package com.syvenex.jrwx.wxapi;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.FreeDutyActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.PaySuccessOrFailActivity;
import com.syvenex.jrwx.model.SkuList;
import com.syvenex.jrwx.activity.lesstion.PermissionSyncTask;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.api.H5Urls;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.quota.AppConfig;
import app.storage.StorageDirs;
import kotlin.jvm.internal.Ref;
import server.LocalBackend;

/**
 * The purchase screen against the backend replacement: teacher 11 sells a year, a quarter and a
 * month (and a trial and a day, which the screen leaves out).
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * One phone for the whole class, so orders from earlier tests accumulate under it.
     */
    private static final String PHONE = "13900000010";
    private static String token;
    private static long userId;

    @Before
    public void signIn() throws Exception {
        ApiClient.baseUrl = LocalBackend.start();
        // Signs in only for the first test; later tests reuse the stored token and user id.
        if (token == null) {
            ApiClient.INSTANCE.sendVerifyCode(PHONE);
            UserSigninList user = ApiClient.INSTANCE.loginByCode(PHONE, LocalBackend.lastCode(PHONE));
            token = user.token.token;
            userId = user.info.id;
        }
        AppConfig.token = token;
        AppConfig.userId = userId;
    }

    @After
    public void backToTheAppsHost() {
        // Only the base URL is restored; AppConfig.token keeps the user until the next signIn
        // overwrites it.
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    private static WXPayEntryActivity open(long teacherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtra("teacherId", teacherId);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static List<SkuList.ListBean> skus(WXPayEntryActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_product);
        return ((BaseRecyclerViewAdapter<SkuList.ListBean>) list.getAdapter()).getDataList();
    }

    private static String text(WXPayEntryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void skuChoiceSkipsTitlesRanksPricePerDayAndSortsByPrice() {
        WXPayEntryActivity activity = open(11);
        // Also waits until the first SKU's discount list is set, so the later discount checks see
        // it.
        waitFor(() -> skus(activity).size() == 3 && skus(activity).get(0).mDiscoutList != null);
        List<String> titles = new ArrayList<>();
        for (SkuList.ListBean sku : skus(activity)) {
            titles.add(sku.title);
        }
        // 试用 and 天 are left out; the rest goes from the dearest to the cheapest
        assertEquals(List.of("年", "季", "月"), titles);
        // per day: 15800 / 365 → 43, 3600 / 90 → 40, 1680 / 30 → 56; the quarter is the cheapest day
        assertEquals(43, skus(activity).get(0).mDayPrice);
        assertEquals(40, skus(activity).get(1).mDayPrice);
        assertEquals(56, skus(activity).get(2).mDayPrice);
        assertFalse(skus(activity).get(0).mIsMinDayPrice);
        assertTrue(skus(activity).get(1).mIsMinDayPrice);
        assertFalse(skus(activity).get(2).mIsMinDayPrice);
        // the year is chosen first, with its gifts and no discount
        assertTrue(skus(activity).get(0).mIsCheck);
        assertEquals("林远舟VIP服务", text(activity, R.id.tvTitle));
        assertEquals("15800.0元", text(activity, R.id.tvPrice));
        assertEquals(View.GONE, activity.findViewById(R.id.llDiscount).getVisibility());
        RecyclerView services = activity.findViewById(R.id.rvService);
        // The year's gifts fill the service list with two rows.
        assertEquals(2, services.getAdapter().getItemCount());

        // choosing the month shows its price and its discount
        RecyclerView products = activity.findViewById(R.id.rv_product);
        // The third row must be laid out before it can be clicked.
        waitFor(() -> products.findViewHolderForAdapterPosition(2) != null);
        products.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(skus(activity).get(2).mIsCheck);
        assertFalse(skus(activity).get(0).mIsCheck);
        assertEquals("1680.0元", text(activity, R.id.tvPrice));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDiscount).getVisibility());
    }

    @Test
    public void buyingNeedsTheAgreement() {
        WXPayEntryActivity activity = open(11);
        waitFor(() -> skus(activity).size() == 3);
        // The count from before the click is the baseline, since earlier tests leave orders under
        // the same phone.
        int before = LocalBackend.orders(PHONE).size();
        activity.findViewById(R.id.btnBuy).performClick();
        assertEquals("请同意购买协议", latestToast());
        assertEquals(before, LocalBackend.orders(PHONE).size());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        WXPayEntryActivity activity = open(11);
        waitFor(() -> skus(activity).size() == 3);
        Map<Long, Integer> before = LocalBackend.orders(PHONE);
        // llPya1 picks Alipay, then cb ticks the agreement.
        activity.findViewById(R.id.llPya1).performClick();
        activity.findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        waitFor(() -> "支付失败".equals(latestToast()));
        Map<Long, Integer> after = LocalBackend.orders(PHONE);
        // Exactly one order is made, and none, old or new, is marked paid.
        assertEquals(before.size() + 1, after.size());
        for (Map.Entry<Long, Integer> order : after.entrySet()) {
            assertEquals("order " + order.getKey(), 0, (int) order.getValue());
        }
        assertFalse(activity.isFinishing());
        // A failed payment keeps the screen open and starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wechatWithoutItsAppAsksForIt() {
        WXPayEntryActivity activity = open(11);
        waitFor(() -> skus(activity).size() == 3);
        int before = LocalBackend.orders(PHONE).size();
        // No payment row is clicked, so the screen's default is used, which this test expects to
        // be WeChat; with no WeChat package installed no order is made.
        activity.findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        assertEquals(activity.getString(R.string.ssdk_wechat_client_inavailable), latestToast());
        assertEquals(before, LocalBackend.orders(PHONE).size());
    }

    /** Puts the WeChat app on the device, signed as the SDK expects it to be. */
    public static void installWeChat() throws Exception {
        // The SDK keeps the expected signature in its private WX_APP_SIGNATURE string, read here
        // by reflection.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // The field's text goes to Signature(String), which parses a hex-encoded signature.
        wechat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        // ShadowPackageManager makes the package visible to package lookups in the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * Buys the chosen SKU with WeChat, the agreement ticked; returns the new order's id once the
     * screen keeps it.
     */
    public static long payWithWeChat(WXPayEntryActivity activity, String phone) throws Exception {
        waitFor(() -> skus(activity).size() == 3);
        // A snapshot of the phone's orders; the new order is the id missing from it.
        Map<Long, Integer> before = LocalBackend.orders(phone);
        activity.findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        waitFor(() -> LocalBackend.orders(phone).size() == before.size() + 1);
        long orderId = 0;
        for (long id : LocalBackend.orders(phone).keySet()) {
            if (!before.containsKey(id)) {
                orderId = id;
            }
        }
        // the screen keeps the new order's id once the backend's answer is read
        Field screenOrder = WXPayEntryActivity.class.getDeclaredField("orderId");
        screenOrder.setAccessible(true);
        // A final copy for the lambda, since the loop reassigns orderId and a lambda can only
        // capture effectively final locals.
        long created = orderId;
        waitFor(() -> {
            try {
                return screenOrder.getLong(activity) == created;
            } catch (IllegalAccessException e) {
                // A reflection failure ends the wait with an error instead of counting as false.
                throw new AssertionError(e);
            }
        });
        return orderId;
    }

    /**
     * The one paid path: WeChat is put on the device, and once the order is made the test marks
     * it paid on the backend and hands the screen WeChat's "paid" answer. The screen confirms the
     * order with the backend and opens the result page; the page's permission refresh then finds
     * the teacher.
     */
    @Test
    public void aPaidOrderOpensTheSuccessPageAndThePermissionsRefresh() throws Exception {
        installWeChat();
        WXPayEntryActivity activity = open(11);
        long orderId = payWithWeChat(activity, PHONE);
        // The order is marked paid on the backend before the answer arrives, so the screen's
        // confirmation finds it paid.
        LocalBackend.markPaid(orderId);
        PayResp paid = new PayResp();
        // errCode 0 is the SDK's success code.
        paid.errCode = 0;
        activity.onResp(paid);
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(PaySuccessOrFailActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertEquals("林远舟VIP服务", result.getStringExtra("orderTitle"));
        // 8013 is the SKU the screen chose first, the year.
        assertEquals(8013, result.getLongExtra("skuId", 0));
        assertEquals(11, result.getLongExtra("teacherId", 0));
        assertTrue(result.getBooleanExtra("showButton", false));

        // PermissionSyncTask takes a Kotlin Ref.ObjectRef, the holder Kotlin uses for a captured
        // var, so the preferences helper is wrapped in one.
        Ref.ObjectRef<SharedPreferencesHelper> localData = new Ref.ObjectRef<>();
        localData.element = new SharedPreferencesHelper(activity, "sp_local");
        new PermissionSyncTask(localData, false).run();
        // The sync stores the user's permissions under the user id as key; once it has run, the
        // text contains the teacher id 11 followed by expire_date.
        waitFor(() -> localData.element.getString(String.valueOf(userId), "").contains("11expire_date"));
    }

    @Test
    public void theBuyButtonsReachThePurchaseScreen() {
        FreeDutyActivity page = Robolectric.buildActivity(FreeDutyActivity.class).setup().get();
        // Without a SKU id the screen opens for teacher 11 with its full list.
        StockUtils.purchaseCourse(page, 11);
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(11, course.getLongExtra("teacherId", 0));

        // SKU 8011 preselects the month, the third row.
        StockUtils.purchaseCourse(page, 11, 8011);
        WXPayEntryActivity chosen = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> skus(chosen).size() == 3);
        assertTrue(skus(chosen).get(2).mIsCheck);
        assertEquals("1680.0元", text(chosen, R.id.tvPrice));

        // 8012 with true opens the screen on the quarter alone and hides the product list.
        StockUtils.purchaseCourseV2(page, 11, 8012, true);
        WXPayEntryActivity single = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> skus(single).size() == 1);
        assertEquals("季", skus(single).get(0).title);
        assertEquals(View.GONE, single.findViewById(R.id.llProduct).getVisibility());
    }

    @Test
    public void aDirectPurchasePaysAtOnceAndEndsUnpaid() {
        FreeDutyActivity page = Robolectric.buildActivity(FreeDutyActivity.class).setup().get();
        Map<Long, Integer> before = LocalBackend.orders(PHONE);
        // These arguments make the screen pay at once with Alipay: the pay-now view shows instead
        // of the choice view, and the order ends unpaid.
        StockUtils.purchaseCourseV3(page, 11, 8013, true, WXPayEntryActivity.PAY_TYPE_ALIPAY, true);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flPayNone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nsvPay).getVisibility());
        waitFor(() -> "支付失败".equals(latestToast()));
        Map<Long, Integer> after = LocalBackend.orders(PHONE);
        assertEquals(before.size() + 1, after.size());
        // Every order under the phone, including those from earlier tests, is still unpaid.
        for (int status : after.values()) {
            assertEquals(0, status);
        }
    }

    @Test
    public void buyingSignedOutOpensTheLogin() {
        // With no token, buying opens the login screen; signIn puts the token back before the next
        // test.
        AppConfig.token = "";
        WXPayEntryActivity activity = open(11);
        waitFor(() -> skus(activity).size() == 3);
        activity.findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theAgreementAndTheNoticeOpen() {
        WXPayEntryActivity activity = open(11);
        activity.findViewById(R.id.tvXieyi).performClick();
        waitFor(() -> activity.protocolDialog != null && activity.protocolDialog.isShowing());
        // from the H5 package when it has been unpacked, else from the H5 host
        File page = new File(StorageDirs.getInstance().getDir("h5"), "html/user-explain.html");
        // The expected address depends on whether the H5 package is on disk in this run.
        assertEquals(page.exists() ? "file://" + page.getAbsolutePath() : H5Urls.H5_ORIGIN + H5Urls.INSTANCE.getUserExplainPath(),
                shadowOf(activity.protocolWebView).getLastLoadedUrl());
        // ivClose inside the protocol view dismisses the dialog.
        activity.protocolView.findViewById(R.id.ivClose).performClick();
        assertFalse(activity.protocolDialog.isShowing());

        activity.findViewById(R.id.tvXuzhi).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The notice opens in WebViewActivity with the notice path as its url extra and its own
        // title.
        assertEquals(H5Urls.INSTANCE.getUserNoticePath(), notice.getStringExtra("url"));
        assertEquals("购买须知", notice.getStringExtra("title"));
    }
}
