/*
 * Tests the payment result page against a local backend, with one user signed in once and shared
 * by every test in the class. The first test buys through the WeChat entry screen. WeChat reports
 * success, but the order is never marked paid, so the purchase screen starts the result page with
 * isSuccess false. The test then opens that intent and checks the failure text and visible
 * buttons, and that the hotline button dials the number from a string resource. The second test
 * opens the page as paid and waits for the user's permission data to be stored. It then invokes
 * the survey prompt and checks that its button opens the return-visit URL.
 */
package com.syvenex.jrwx.activity.lesstion;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;
import com.syvenex.jrwx.wxapi.WXPayEntryActivityTest;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import app.api.H5Urls;
import app.quota.AppConfig;
import server.LocalBackend;

/**
 * The payment result page, opened the way the purchase screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessOrFailActivityTest {

    /**
     * Every test signs in as this one number, so the codes LocalBackend records for it identify
     * this user.
     */
    private static final String PHONE = "13900000011";
    /**
     * Static, so the token and id survive across test instances and the sign-in runs once per
     * class.
     */
    private static String token;
    private static long userId;

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so the base URL points at the local backend even after the
        // @After method resets it.
        ApiClient.baseUrl = LocalBackend.start();
        if (token == null) {
            ApiClient.INSTANCE.sendVerifyCode(PHONE);
            // lastCode returns the code the local backend sent to the number, which lets the login
            // complete without a phone.
            UserSigninList user = ApiClient.INSTANCE.loginByCode(PHONE, LocalBackend.lastCode(PHONE));
            token = user.token.token;
            userId = user.info.id;
        }
        AppConfig.token = token;
        AppConfig.userId = userId;
    }

    @After
    public void backToTheAppsHost() {
        // Restoring the default host keeps test classes that run later from reaching this local
        // backend.
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    /**
     * A successful result carries the order title, teacher and SKU; a failed one carries only
     * isSuccess.
     */
    private Activity open(boolean success) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessOrFailActivity.class);
        intent.putExtra("isSuccess", success);
        if (success) {
            intent.putExtra("orderTitle", "林远舟VIP服务");
            intent.putExtra("teacherId", 11L);
            intent.putExtra("skuId", 8013L);
        }
        return Robolectric.buildActivity(PaySuccessOrFailActivity.class, intent).setup().get();
    }

    /**
     * A purchase that WeChat reports done while the backend never marks its order paid: the screen
     * polls the order five times and then opens the not-paid page, with its hotline.
     */
    @Test
    public void anUnpaidPurchaseEndsOnTheNotPaidPage() throws Exception {
        WXPayEntryActivityTest.installWeChat();
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("teacherId", 11L);
        WXPayEntryActivity purchase = Robolectric.buildActivity(WXPayEntryActivity.class, buy).setup().get();
        WXPayEntryActivityTest.payWithWeChat(purchase, PHONE);
        PayResp done = new PayResp();
        // errCode 0 is WeChat's success code, so only the backend's unpaid order can turn the
        // outcome into failure.
        done.errCode = 0;
        purchase.onResp(done);
        // The result page starts after the order polling ends, so the test waits for the start and
        // does not check at once.
        waitFor(() -> shadowOf(purchase).peekNextStartedActivity() != null);
        Intent result = shadowOf(purchase).getNextStartedActivity();
        assertEquals("支付失败", latestToast());
        // The default of true makes the assertion pass only when the extra is explicitly false.
        assertFalse(result.getBooleanExtra("isSuccess", true));

        Activity activity = Robolectric.buildActivity(PaySuccessOrFailActivity.class, result).setup().get();
        assertEquals("支付失败", ((TextView) activity.findViewById(R.id.tv_pay_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnKefu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnHome).getVisibility());
        activity.findViewById(R.id.btnKefu).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected URI is built from the same string resource the page dials, so the test
        // holds whatever number the resource sets.
        assertEquals(Uri.parse("tel:" + activity.getString(R.string.kefu_phone)), dial.getData());
    }

    @Test
    public void paidRefreshesThePermissionsAndOffersTheSurvey() throws Exception {
        // Blanking the user's stored value first lets the wait below prove that the refresh wrote
        // fresh JSON.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_local").putString(String.valueOf(userId), "");
        Activity activity = open(true);
        assertEquals("支付成功", ((TextView) activity.findViewById(R.id.tv_pay_status)).getText().toString());
        assertEquals("林远舟VIP服务", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // the refresh stores what the backend says of the user's teachers (nothing is paid here)
        SharedPreferencesHelper local = new SharedPreferencesHelper(activity, "sp_local");
        waitFor(() -> local.getString(String.valueOf(userId), "").startsWith("{"));

        // the survey prompt leads to the return-visit page
        activity.getClass().getMethod("toSurvey").invoke(activity);
        // The latest dialog is the survey prompt that toSurvey has just shown.
        Dialog survey = ShadowDialog.getLatestDialog();
        assertTrue(survey.isShowing());
        survey.findViewById(R.id.tv_complete).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The page must be opened with the return-visit URL that H5Urls gives, and with leftImage
        // set.
        assertEquals(H5Urls.INSTANCE.getSightVisitUrl(), page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("leftImage", false));
    }
}
