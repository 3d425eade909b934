/*
 * Checks how the third-party sign-in screen turns what its page reports into either a finished
 * sign-in or a shown failure. Each test starts the screen with URL_HEXUN as its "url" extra and
 * calls pageShows. That helper fires the web client's finished-page callback and then hands the
 * page text to the bridge registered as "local_obj". The assertions then read the activity result,
 * whether the screen is finishing, the saved AppConfig user and the latest toast.
 */
package com.syvenex.jrwx.activity.cm;

import static com.syvenex.jrwx.activity.ScreenTests.latestToast;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quota.AppConfig;

/**
 * The backend replacement serves no third-party authorize page (those sign-ins are stand-ins), so
 * the page's text is handed to the screen's bridge the way its script hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginActivityTest {

    /**
     * The page must be the intent's URL before the callback fires. The cast assumes the object
     * under "local_obj" is a LoginJsBridge, and anything else throws ClassCastException.
     */
    private static void pageShows(ThirdLoginActivity activity, String text) {
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(ThirdLoginActivity.URL_HEXUN, shadowOf(webView).getLastLoadedUrl());
        // Runs the finished-page callback before showSource, in the order a real page load would
        // produce.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ThirdLoginActivity.URL_HEXUN);
        ((ThirdLoginActivity.LoginJsBridge) shadowOf(webView).getJavascriptInterface("local_obj")).showSource(text);
    }

    @Test
    public void theLoginPageResultSignsInOrIsShown() {
        Intent hexun = new Intent().putExtra("url", ThirdLoginActivity.URL_HEXUN);
        ThirdLoginActivity activity = Robolectric.buildActivity(ThirdLoginActivity.class, hexun).setup().get();
        // A reply with code 200 carries the token in data.token and the user under data.info, all
        // wrapped in an oauthCallback call.
        pageShows(activity, "oauthCallback({\"code\":200,\"data\":{\"token\":\"t-42\","
                + "\"info\":{\"id\":42,\"username\":\"和讯用户\",\"phone\":\"13900000042\"}}});");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The user is saved in the background, the token first.
        waitFor(() -> "t-42".equals(AppConfig.token) && "13900000042".equals(AppConfig.phone));

        // A second screen from the same intent, so the failure path starts from a fresh activity.
        ThirdLoginActivity refused = Robolectric.buildActivity(ThirdLoginActivity.class, hexun).setup().get();
        // Any code other than 200 ends the screen, and the reply's info text, here 授权失败, becomes
        // the toast.
        pageShows(refused, "oauthCallback({\"code\":20001,\"info\":\"授权失败\"});");
        assertTrue(refused.isFinishing());
        assertEquals("授权失败", latestToast());
    }

    @Test
    public void aPageWithoutTheResultEndsTheScreen() {
        Intent hexun = new Intent().putExtra("url", ThirdLoginActivity.URL_HEXUN);
        ThirdLoginActivity activity = Robolectric.buildActivity(ThirdLoginActivity.class, hexun).setup().get();
        // Text with no oauthCallback payload still ends the screen, with the fixed 登录失败 toast
        // instead of a message from the page.
        pageShows(activity, "oauth failed, please try again");
        assertTrue(activity.isFinishing());
        assertEquals("登录失败", latestToast());
    }
}
