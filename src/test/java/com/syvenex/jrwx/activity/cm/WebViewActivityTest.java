/*
 * Tests the in-app web screen, opened with the url, title and code extras its callers pass. Before
 * each test, the API base URL is pointed at LocalBackend and the token and font settings are
 * fixed. Those settings feed the query parameters the screen appends to every URL. The helpers
 * read the screen's WebView shadow. call invokes bridge methods on "jsInterface" by reflection,
 * and link feeds a URL to the web client's shouldOverrideUrlLoading. The tests cover URL building,
 * the offline H5 package, the purchase, teacher and function bridge calls, external-app links, the
 * font button and the file chooser.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.SetFontActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;

import app.api.ApiClient;
import app.quota.AppConfig;
import app.storage.StorageDirs;
import server.LocalBackend;

/**
 * The in-app web page, started the way its callers start it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void startTheBackend() throws Exception {
        // The start call returns the backend's address, which replaces the API base for this test.
        // The token tk1, font size 1 and bigFont false become the token, fontSize and bigFont=0
        // parameters.
        ApiClient.baseUrl = LocalBackend.start();
        AppConfig.token = "tk1";
        AppConfig.webFontSize = 1;
        AppConfig.fontBigSize = false;
    }

    @After
    public void backToTheAppsHost() {
        // Restores the app's own base URL, so later test classes do not hit the local backend.
        ApiClient.baseUrl = ApiClient.BASE_URL;
    }

    /**
     * Holds the controller of the screen opened most recently, so a test can drive its lifecycle,
     * as the font test does with pause and resume.
     */
    private ActivityController<WebViewActivity> controller;

    private Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "标题");
        intent.putExtra("code", "c9");
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return controller.get();
    }

    private static ShadowWebView web(Activity activity) {
        WebView view = activity.findViewById(R.id.webview);
        return shadowOf(view);
    }

    /**
     * Matches on name and parameter count only, so it invokes the first matching public method. If
     * no method matches, it throws NoSuchMethodException.
     */
    private static Object call(Activity activity, String name, Object... args) throws Exception {
        Object bridge = web(activity).getJavascriptInterface("jsInterface");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void link(Activity activity, String url) {
        WebView view = activity.findViewById(R.id.webview);
        // Calls the client's link handler directly, as the WebView would when the page follows a
        // link.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void theUrlCarriesItsParameters() {
        Activity activity = open("http://api.lessons.example/public/teacher.html?teacherId=11");
        // Parameters are added after the existing query with &. They run from platform through
        // source in a fixed order, with token=tk1 and code=c9 taken from the extras.
        assertEquals("http://api.lessons.example/public/teacher.html?teacherId=11&platform=android&app_ver=6.4.0"
                + "&token=tk1&origin=mobile&fontSize=1&bigFont=0&code=c9&source=app", web(activity).getLastLoadedUrl());
        assertEquals("标题", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_topRight).getVisibility());
        // another site's page gets no token
        Activity other = open("http://news.other.example/a.html");
        assertEquals("http://news.other.example/a.html?platform=android&app_ver=6.4.0"
                + "&origin=mobile&fontSize=1&bigFont=0&code=c9&source=app", web(other).getLastLoadedUrl());
    }

    @Test
    public void theH5PackageIsFetchedAndServedFromStorage() throws Exception {
        // the page of the splash ad and the home banner
        File page = new File(StorageDirs.getInstance().getDir("h5"), "html/index.html");
        assertTrue(!page.exists());
        // not unpacked yet: the error page shows
        Activity activity = open("http://api.lessons.example/app-h5/html/index.html");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl404).getVisibility());
        // a link into the package fetches it from the backend, unpacks it and loads the page from it
        link(activity, "http:///app-h5/html/index.html?from=link");
        // the package unpacks on a thread of its own, and the page loads on the main thread once the
        // download is done: the main thread is held until the page is there
        long end = System.currentTimeMillis() + 15_000;
        // A plain sleep loop on the test thread waits up to 15 seconds for the unpacked file,
        // since waitFor is only used for the load that follows on the main thread.
        while (!page.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        waitFor(() -> web(activity).getLastLoadedUrl().startsWith("file:///"));
        // The local file URL carries the same parameter list as a server page, token included.
        assertEquals("file:///" + page.getAbsolutePath() + "?platform=android&app_ver=6.4.0&token=tk1&origin=mobile"
                + "&fontSize=1&bigFont=0&code=c9&source=app", web(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.fl404).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
        // the package's page reaches neither other local files nor other origins from file://
        WebView view = activity.findViewById(R.id.webview);
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void theBridgeReachesThePurchaseScreenBehindTheLogin() throws Exception {
        Activity activity = open("http://api.lessons.example/public/teacher.html");
        // The three-argument form carries teacher 11, sku 8012 and payment type ali into the
        // purchase screen's extras.
        call(activity, "goToBuySingle", 11L, 8012L, "ali");
        // Bridge calls start screens asynchronously, so each check first waits for a queued
        // intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(11, buy.getLongExtra("teacherId", 0));
        assertEquals(8012, buy.getLongExtra("skuId", 0));
        assertTrue(buy.getBooleanExtra("isSingle", false));
        assertEquals("ali", buy.getStringExtra("payType"));

        call(activity, "goToBuyFunction", 104L);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent function = shadowOf(activity).getNextStartedActivity();
        assertEquals(104, function.getLongExtra("functionAppId", 0));
        // Buying a function passes its app id along with a fixed productType value.
        assertEquals(6587795818549248L, function.getLongExtra("productType", 0));

        AppConfig.token = "";
        // Signed out, the two-argument purchase goes to the login screen with a 请登录 toast instead
        // of the purchase screen.
        call(activity, "goToBuySingle", 11L, 8012L);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录", latestToast());

        // goToBuyV2 still opens the purchase screen while signed out, and it finishes the web
        // screen.
        call(activity, "goToBuyV2", 11L, 8013L);
        waitFor(activity::isFinishing);
        Intent v2 = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), v2.getComponent().getClassName());
        assertEquals(8013, v2.getLongExtra("skuId", 0));
    }

    @Test
    public void theBridgeOpensTheTeachersPageAndTellsWhichFunctionsAreOpen() throws Exception {
        ApiClient.INSTANCE.sendVerifyCode("13900000013");
        // Signs in a real backend user through the verify-code flow, so function permissions come
        // from the server.
        AppConfig.token = ApiClient.INSTANCE.loginByCode("13900000013", LocalBackend.lastCode("13900000013")).token.token;
        Activity activity = open("http://api.lessons.example/public/teacher.html");
        call(activity, "goToTeacher", 11L);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent teacher = shadowOf(activity).getNextStartedActivity();
        assertEquals(V2TeacherHomeActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(11, teacher.getLongExtra("teacherId", 0));
        // a free function is open to all; a paid one only with its permission, which nobody can buy here
        assertEquals(true, call(activity, "isFunctionVip", 101L));
        assertEquals(false, call(activity, "isFunctionVip", 104L));
    }

    @Test
    public void aFunctionsPageHearsASignedOutUserHoldsTheFreeOnesOnly() throws Exception {
        AppConfig.token = "";
        // Signed out, the function page's own id 104 still reads false, while free 101 reads true.
        Activity activity = open("http://api.lessons.example/fn/104");
        assertEquals(true, call(activity, "isFunctionVip", 101L));
        assertEquals(false, call(activity, "isFunctionVip", 104L));
    }

    @Test
    public void phoneAndPaymentLinksGoToTheirApps() throws Exception {
        Activity activity = open("http://api.lessons.example/public/teacher.html");
        // tel: links become ACTION_DIAL intents with the same URI.
        link(activity, "tel:4000000000");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
        // Payment app schemes are handed on unchanged as the data of a new intent, and the second
        // scheme is checked to use ACTION_VIEW.
        link(activity, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());
        link(activity, "alipays://platformapi/startApp");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        call(activity, "callPhone", "4000000001");
        assertEquals(Uri.parse("tel:4000000001"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theFontButtonOpensTheWebTextSizeAndReloads() throws Exception {
        Activity activity = open("http://api.lessons.example/article.html");
        // Setting a title through the bridge is what makes the font button in the top right
        // visible.
        call(activity, "setTitle", "详情");
        waitFor(() -> activity.findViewById(R.id.iv_topRight).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_topRight).performClick();
        Intent font = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetFontActivity.class.getName(), font.getComponent().getClassName());
        // The from extra of 2 tells the font screen that it was opened from the web screen.
        assertEquals(2, font.getIntExtra("from", 0));
        AppConfig.webFontSize = 3;
        // Resuming reloads the page, so the URL picks up the changed web font size as fontSize=3.
        controller.pause().resume();
        assertTrue(web(activity).getLastLoadedUrl().contains("&fontSize=3&"));
    }

    @Test
    public void theFileChooserAsksForPermissionsAndAnswersNothingPicked() throws Exception {
        Activity activity = open("http://api.lessons.example/public/upload.html");
        // Starts as an empty array, so a null afterwards proves the callback received null.
        Uri[][] picked = {new Uri[0]};
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        WebView view = activity.findViewById(R.id.webview);
        // A true return means the screen took charge of the chooser and will call the callback
        // itself.
        assertTrue(web(activity).getWebChromeClient().onShowFileChooser(view, callback, null));
        // the reason is shown while the platform asks for the camera and the storage
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The permission request lists the camera first.
        assertEquals("android.permission.CAMERA", ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // nothing picked: the page hears so
        activity.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class)
                .invoke(activity, 1, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }
}
