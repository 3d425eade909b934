/*
 * Runs a third-party login inside a WebView. It opens an authorize page and watches each page
 * load; when a page on the login host finishes loading, it injects script that passes the page's
 * body text back through a JavaScript bridge. The bridge extracts JSON from a callback-style
 * reply. On success it saves the token and user info in the background, sets RESULT_OK and
 * finishes; on an error reply or a parse failure it shows a toast and finishes. loadedUrl links
 * the two sides: the WebView client writes it, and the bridge checks it before using any text.
 */
package com.syvenex.jrwx.activity.cm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.LogonObject;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.view.WebViewCors;

import app.util.AppUtils;
import app.util.Logger;
import app.util.ToastUtils;

import app.common.StockUtils;

import app.log.DebugLog;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class ThirdLoginActivity extends BaseActivity {
    /**
     * The authorize URLs below are built from this base, and isLoginPage compares page hosts
     * against this base's host.
     */
    public static final String BASE_URL = "http://login.tradeapp.example";
    public static final String URL_QQ = BASE_URL + "/login/authorize/qq?origin=mobile";
    public static final String URL_FINANCE = BASE_URL + "/login/authorize/finance?origin=mobile";
    public static final String URL_WEIBO = BASE_URL + "/login/authorize/weibo?origin=mobile";
    public static final String URL_HEXUN = BASE_URL + "/login/authorize/hexun?origin=mobile";
    public static final String URL_CALLBACK_APP = BASE_URL + "/login/authorize/callbackapp";
    private WebViewCors webView;
    /**
     * Static, so every instance shares it and getCurrentUrl can read it; initData overwrites it
     * with the intent's "url" extra.
     */
    private static String currentUrl = URL_QQ;
    /**
     * Volatile because the WebView client writes it on the UI thread and the bridge method reads
     * it on a separate thread.
     */
    private volatile String loadedUrl;

    /**
     * True only when the URL's host equals the base host or is a subdomain of it, compared
     * case-insensitively; a null URL or a URL with no host gives false. For example,
     * m.login.tradeapp.example matches, but xlogin.tradeapp.example does not, because the suffix
     * check needs the leading dot.
     */
    private static boolean isLoginPage(String url) {
        if (url == null) {
            return false;
        }
        String loginHost = Uri.parse(BASE_URL).getHost();
        String host = Uri.parse(url).getHost();
        if (loginHost == null || host == null) {
            return false;
        }
        host = host.toLowerCase();
        loginHost = loginHost.toLowerCase();
        return host.equals(loginHost) || host.endsWith("." + loginHost);
    }

    @Override
    public int getLayoutId() {
        // Window features must be requested before any content is added to the window, or Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        return R.layout.activity_protocol;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // This replaces any earlier value, including the default, even when the extra is
            // absent, since getStringExtra then returns null.
            currentUrl = intent.getStringExtra("url");
        }

        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        // Exposes LoginJsBridge to page script as window.local_obj, which is what the script
        // injected in onPageFinished calls.
        webView.addJavascriptInterface(new LoginJsBridge(), "local_obj");
        webView.getSettings().setAllowFileAccess(false);// 禁用访问文件
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不用缓存
        DebugLog.log(currentUrl);
        // The loading dialog is dismissed in onPageFinished.
        AppUtils.showLoading(this, "加载中...");
        // 加载登录页面
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new LoginWebViewClient());
    }

    class LoginWebViewClient extends WebViewClient {

        public LoginWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recording the URL as soon as a load starts makes the bridge check the page now
            // loading, not the previous one.
            loadedUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadedUrl = url;

            Logger.warn("onPageFinished");
            Logger.warn("url=" + url);
            AppUtils.dismissProgress();
            // Only pages on the login host get the script, which reads the body's visible text and
            // hands it to showSource.
            if (isLoginPage(url)) {
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerText);");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with this app-scheme prefix go to the external app through an ACTION_VIEW
            // intent when its package is installed; otherwise a toast asks the user to install it.
            // All other URLs are loaded in this WebView. Returning true in every case tells the
            // WebView the app has handled the navigation.
            if (url.startsWith("sinaweibo")) {
                if (StockUtils.isPackageInstalled(ThirdLoginActivity.this, "com.sina.weibo")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastUtils.showCenteredMessage("请先安装微博");
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

    }

    class LoginJsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            // The host is checked again here because the page may have changed between the script
            // injection and this call.
            if (html == null || !isLoginPage(loadedUrl)) {
                return;
            }
            // Only text starting with "oauth" is treated as a login reply; any other text is
            // ignored.
            if (html.startsWith("oauth")) {

                // JavascriptInterface methods run off the UI thread, so the visibility change is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWebView(ThirdLoginActivity.this).setVisibility(View.INVISIBLE);
                    }
                });

                // The login result is delivered as a JSONP-style callback: oauth...({...});
                try {
                    // Takes the text from the first "{" up to the last ");". For
                    // oauthCb({"code":200}); this yields {"code":200}. If either marker is
                    // missing, substring throws, and the outer catch shows a failure toast and
                    // finishes.
                    String json = html.substring(html.indexOf("{"), html.lastIndexOf(");"));
                    LogonObject data = AppUtils.fromJson(json, LogonObject.class);
                    if (data != null) {
                        // A null parse result falls through without finishing. Code 200 means
                        // success; any other code shows the server's info text.
                        if (data.code == 200) {
                            LogonObject.DataEntity body = data.getData();
                            if (body != null) {
                                final String token = body.getToken();
                                // An empty token returns without saving anything or finishing.
                                if (TextUtils.isEmpty(token)) {
                                    return;
                                }

                                String url = getCurrentUrl();
                                switch (url) {
                                    case URL_QQ:
                                        break;
                                    case URL_WEIBO:
                                        break;
                                }

                                final UserObject.DataEntity userInfo = body.getInfo();
                                // Saving runs on the shared executor so the bridge thread returns
                                // at once; the activity finishes without waiting for the save.
                                AppUtils.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        StockUtils.saveLoginUser(token, userInfo);
                                    }
                                });
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } else {
                            try {
                                ToastUtils.showText(MyApplication.appContext, data.info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block closes the activity even if showing the toast
                                // throws.
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showText(MyApplication.appContext, "登录失败");
                    finish();
                }
            }
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // initData configures this view, so the field has to be bound before initData runs.
        webView = (WebViewCors) findViewById(R.id.webview);

        findViewById(R.id.iv_topLeft).setOnClickListener(view -> finish());
    }

    @Override
    public void initListener() {

    }

    /**
     * Static accessor that the bridge's UI-thread runnable uses to reach the WebView.
     */
    public static WebViewCors getWebView(ThirdLoginActivity target) {
        return target.webView;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
