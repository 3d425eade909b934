/*
 * Hosts a web page inside the app. The page is either loaded from a URL passed in the launching
 * intent or rendered from an HTML string. A JavaScript bridge lets the page query VIP status and
 * cached stock codes and open native screens such as purchase, login, lessons, live, replay and
 * stock pages. initWebView reads the intent extras, configures the WebView and calls loadPage,
 * which adds query parameters, attaches the login token for the app's own hosts, and swaps in a
 * locally stored HTML file when one exists. Bridge calls that lead to purchase or login set
 * needsReload, so onResume reloads the page once the user comes back.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.v2.V2HomeActivity;
import com.syvenex.jrwx.activity.v2.V2TeacherHomeActivity;
import com.syvenex.jrwx.model.SearchStockObj;
import com.syvenex.jrwx.view.WebViewCors;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

import annotation.Nullable;

import app.api.ApiClient;
import app.api.H5Urls;

import app.quota.AppConfig;
import config.LoginGuard;

import app.cache.StockCache;

import dialog.AlertDialog2;

import entity.CaptureStrategy;

import app.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.DebugLog;

import matisse.Matisse;
import matisse.MimeType;

import permission.Permission;
import permission.PermissionAction;

import storage.FileStorage;

import helper.HttpHelper;
import helper.ApiService;
import app.util.Logger;
import app.util.ToastUtils;

import util.GifSizeFilter;
import util.ImageSizeFilter;
import util.NumberUtil;
import util.PageRouter;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * 内嵌webview
 */

public class WebViewActivity extends BaseActivity {
    public WebViewCors webView;
    public String url = "";
    /**
     * HTML rendered by loadPage when url is empty, as supplied by startWithContent.
     */
    public String content = "";
    public TextView titleView;
    public ImageView fontButton, closeButton;
    public SharedPreferencesHelper spSettings;
    /**
     * errorLayout replaces the WebView when a page under the H5 base path has no local file;
     * tapping errorImage retries loadPage.
     */
    public View errorLayout, errorImage;

    /**
     * Keys for the launching intent's extras; start2 and startWithContent write them and
     * initWebView reads the URL, title, content and left-image keys.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_CONTENT = "content";
    public static String EXTRA_IS_AD = "isAd";
    public static String EXTRA_LEFT_IMAGE = "leftImage";
    /**
     * When true, initWebView swaps the top-left button's icon for the close icon; the button
     * finishes the activity either way.
     */
    public boolean showLeftImage = false;
    /**
     * Pending file-chooser callback from ChromeClient. It is answered in onActivityResult or by
     * the cancel button of the permission dialog.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Same value as the picker's forResult(1) and the requestCode == 1 check in onActivityResult.
     */
    public final int requestCode = 1;
    /**
     * Set by bridge calls that leave for login or purchase screens; onResume reloads the page once
     * and clears it.
     */
    public boolean needsReload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView = (WebViewCors) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        closeButton = (ImageView) findViewById(R.id.iv_topLeft);
        // The top-left button always closes this screen rather than stepping back through web
        // history.
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> this.finish());
        fontButton = (ImageView) findViewById(R.id.iv_topRight);
        errorLayout = findViewById(R.id.fl404);
        errorImage = findViewById(R.id.iv404);
    }

    @Override
    public void initWebView() {
        // Backs the font-size toggle, which stores its state under "font_big_size_web".
        spSettings = new SharedPreferencesHelper(this, "sp_setting");

        Intent it = getIntent();
        String title = "";
        if (it != null) {
            // Extras may be absent and come back null; loadPage treats a null url like an empty
            // one, and TextUtils.isEmpty guards the title.
            url = it.getStringExtra(EXTRA_URL);
            content = it.getStringExtra(EXTRA_CONTENT);
            title = it.getStringExtra(EXTRA_TITLE);
            showLeftImage = it.getBooleanExtra(EXTRA_LEFT_IMAGE, false);
            if (showLeftImage) {
                closeButton.setImageResource(R.mipmap.close_icon);
            }
        }
        // With no title extra the layout's default text stays until the page calls the bridge's
        // setTitle.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach JsBridge as window.jsInterface; it must be added before the first
        // load for that page to see it.
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        webSettings.setAllowFileAccess(true);
        //缓存设置 只在网络或缓存中加载
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // Consuming the long press suppresses the WebView's default text selection and context
        // menu.
        webView.setOnLongClickListener(v -> {
            return true;
        });

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        if (Build.VERSION.SDK_INT >= 16) {
            webView.enableUniversalFileAccess();
            // file:// pages reach neither other origins nor other local files
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        } else {
            webView.disableUniversalFileAccess();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            //防止H5混合页面:Android  WebView加载含有http和https内容 解决方法：
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Runs after the bridge and both clients are attached, so the first page load already goes
        // through them.
        loadPage();
        // The icon reflects the app-wide AppConfig.fontBigSize flag, which other screens may
        // already have changed.
        fontButton.setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
    }

    @Override
    public void bindListeners() {
        // Flips the global flag, persists it, then calls a page-side function; pages that don't
        // define window.magnifySizeFunc or restoreSizeFunc just see the script fail in the page.
        fontButton.setOnClickListener(v -> {
            AppConfig.fontBigSize = !AppConfig.fontBigSize;
            fontButton.setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
            spSettings.putBoolean("font_big_size_web", AppConfig.fontBigSize);
            if (AppConfig.fontBigSize) {
                webView.loadUrl("javascript:window.magnifySizeFunc();");
            } else {
                webView.loadUrl("javascript:window.restoreSizeFunc();");
            }
        });

        // Retry reloads the page and hides the loading indicator after a fixed 1000 ms, whether or
        // not the load has finished.
        errorImage.setOnClickListener(v -> {
            HttpHelper.showLoading(this);
            loadPage();
            HttpHelper.getHandler().postDelayed(HttpHelper::hideLoading, 1000);
        });
    }

    /**
     * Builds the final URL in steps: scheme fix, platform parameter, token for own hosts, origin
     * parameter, then a local-file swap for pages under the H5 base path.
     */
    private void loadPage() {
        if (TextUtils.isEmpty(url)) {
            // With a null base URL the HTML loads as about:blank, so relative links in content
            // don't resolve against any server.
            webView.loadDataWithBaseURL(null, content, "text/html",
                    "utf-8", null);
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            String loadUrl = url;
            // Guarantees a '?' in the URL, which the later "&token" and "&origin" appends and the
            // indexOf("?") substrings depend on. E.g. ".../p" becomes ".../p?platform=android",
            // while ".../p?id=3" becomes ".../p?id=3&platform=android".
            loadUrl = loadUrl.contains("?") ? loadUrl + "&platform=android" : loadUrl + "?platform=android";
            // The token goes only to the app's own pages: a path without a host, or the API, H5 or
            // return-visit host.
            String host = Uri.parse(loadUrl).getHost();
            // Host checks are exact string matches, so a subdomain of an allowed host gets no
            // token.
            if (TextUtils.isEmpty(host) || host.equals(Uri.parse(ApiClient.baseUrl).getHost())
                    || host.equals(Uri.parse(H5Urls.H5_HOST).getHost()) || host.equals(Uri.parse(H5Urls.sightVisitUrl).getHost())) {
                loadUrl += "&token=" + AppConfig.token;
            }
            loadUrl += "&origin=mobile";
            // The token is masked before logging; every later log of a URL in this class goes
            // through hideToken too.
            Logger.d("loadUrl = " + hideToken(loadUrl));

            // 域名
            String initUrl = H5Urls.INSTANCE.getH5BasePath();
            // Text between the base path and the first '?' is the relative page path. E.g.
            // "<base>news/a.html?platform=android&…" gives "news/a.html", looked up as
            // h5/html/news/a.html in file storage.
            if (loadUrl.contains(initUrl)) {
                String filePath = loadUrl.substring(loadUrl.indexOf(initUrl) + initUrl.length(), loadUrl.indexOf
                        ("?"));
                File fileDir = FileStorage.getInstance().getDir("h5");
                File htmlDir = new File(fileDir, "html");
                File htmlFile = new File(htmlDir, filePath);
                if (htmlFile.exists()) {
                    // The local file keeps the full original query string, so platform, token and
                    // origin still reach the page script.
                    loadUrl = "file:///" + htmlFile.getAbsolutePath() + loadUrl.substring(loadUrl.indexOf("?"));
                    Logger.d("loadUrl after = " + hideToken(loadUrl));
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    // Without a local copy the error view is shown and the WebView hidden; the
                    // remote URL is still loaded below but stays out of sight until a retry finds
                    // the file. URLs outside the base path leave visibility untouched.
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
            webView.loadUrl(loadUrl);
        }
    }

    // 日志中隐去token
    private static String hideToken(String text) {
        // Masking is skipped when the token is empty; otherwise every occurrence of the token
        // becomes "***".
        if (text == null || TextUtils.isEmpty(AppConfig.token)) {
            return text;
        }
        return text.replace(AppConfig.token, "***");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<Uri> uris = Matisse.obtainResult(data);
                if (!uris.isEmpty()) {
                    fileCallback.onReceiveValue(new Uri[]{uris.get(0)});
                }
            }
        } else {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy, since destroy expects a view no
        // longer attached to a window.
        super.onDestroy();
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so later resumes don't reload again; e.g. after
        // returning from login the page is rebuilt with the new token.
        if (needsReload) {
            needsReload = false;
            loadPage();
        }
    }

    /**
     * Intercepts page navigation, reapplies font size after each load and refuses pages whose
     * certificate fails.
     */
    public class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished");
            // Font size is reapplied on every finished page only while the font button is shown,
            // which the bridge's setTitle or fontButtonShow control.
            if (fontButton.getVisibility() == View.VISIBLE) {
                if (AppConfig.fontBigSize) {
                    webView.loadUrl("javascript:window.magnifySizeFunc();");
                } else {
                    webView.loadUrl("javascript:window.restoreSizeFunc();");
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("onPageStarted url =" + hideToken(url));

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.d("loading : " + hideToken(url));
            // Phone links open the dialer in a new task; the page itself does not move.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Logger.w("no activity for pay url");
                }
            } else if (url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://epay.example");// 微信H5支付页面带上Referer头
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }

            return true;
        }

    }

    /**
     * Routes the page's file inputs to the native image picker.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Logger.w("运行方法 onShowFileChooser");
            // The stored callback is answered later in onActivityResult or by the dialog's cancel
            // button; returning true tells the WebView the app will answer it.
            fileCallback = filePathCallback;
            requestPicker(WebViewActivity.this);
            return true;
        }
    }

    /**
     * Asks for camera and storage permissions, then opens a single-image picker with capture
     * enabled. Its result arrives in onActivityResult as request 1. The filter's third argument, 5
     * * 1024 * 1024, evaluates to 5242880.
     */
    private static void requestPicker(WebViewActivity activity) {
        Permission.with(activity).request()
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Matisse.from(activity)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .theme(R.style.jrwxMatisse)
                                .capturable(true)
                                .captureStrategy(
                                        new CaptureStrategy(true, "com.syvenex.jrwx"))
                                .maxSelectable(1)
                                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                                .thumbnailScale(0.85f)
                                .addFilter(new GifSizeFilter())
                                .forResult(1);
                    }
                }).onDenied(new PermissionAction<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // On denial a dialog offers to ask again (positive button) or to give up (negative
                // button).
                new AlertDialog2.DialogBuilder(activity).setTitle("权限申请").setMessage("请允许权限申请，以免影响使用")
                        .setPositiveButton("设置权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-runs the whole permission request, so the user can be asked
                                // repeatedly until they grant or cancel.
                                requestPicker(activity);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling answers the chooser with null so the page isn't left waiting;
                        // the null check covers a callback already cleared elsewhere.
                        if (activity.fileCallback != null) {
                            activity.fileCallback.onReceiveValue(null);
                            activity.fileCallback = null;
                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        }).start();
    }

    /**
     * Methods the page calls from JavaScript. They run on a WebView background thread, so view
     * changes and screen starts are handed to runOnUiThread or HttpHelper.post. Overloads are
     * picked by the number of arguments the script passes.
     */
    public class JsBridge {
        // 获取版本号
        @JavascriptInterface
        public String getFunctionVersion() {
            // Lets the page check which bridge version it talks to; currently "1".
            return "1";
        }

        @JavascriptInterface
        public boolean isStudentVip() {
            return StockCache.isVip();
        }

        @JavascriptInterface
        public boolean isTeacherVip(long teacherId) {
            // A lookup failure is logged and reported to the page as not VIP.
            try {
                return StockCache.isVip(teacherId);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return false;
        }

        @JavascriptInterface
        public void updateApp() {
        }

        @JavascriptInterface
        public boolean addStock(String code, String name) {
            DebugLog.log("js addStock");
            return true;
        }

        @JavascriptInterface
        public boolean isFunctionVip(long teacherId) throws ApiException {
            return LoginGuard.vipChecker.checkFunctionVip(teacherId);
        }

        @JavascriptInterface
        public void bindTag() {
            DebugLog.log("js bindTag");
        }

        @JavascriptInterface
        public String getMyStockCode() {
            // Joins the cached codes of the favourite group with a trailing comma, e.g. ["600000",
            // "000001"] gives "600000,000001,"; a null list gives "".
            StringBuilder stocks = new StringBuilder();
            List<String> stockList = StockCache.getCachedCodes(AppConfig.favoriteGroupId);
            if (stockList != null) {
                for (String code : stockList) {
                    stocks.append(code).append(",");
                }
            }
            return stocks.toString();
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long skuId) {
            // Sets needsReload, opens the purchase screen and closes this page.
            Logger.i("js goToBuyV2 teacherId=" + teacherId);
            runOnUiThread(() -> {
                needsReload = true;
                PageRouter.buyV2(WebViewActivity.this, teacherId, skuId, true);
                finish();
            });
        }

        @JavascriptInterface
        public void goToBuyV1(long teacherId, long skuId) {
            Logger.i("js goToBuyV1 teacherId=" + teacherId);
            // Unlike the V2 variant this page stays open, so needsReload refreshes it when the
            // user returns.
            runOnUiThread(() -> {
                needsReload = true;
                PageRouter.buyV1(WebViewActivity.this, teacherId, skuId);
            });
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long functionId) {
            Logger.i("js goToBuySingle teacherId=" + teacherId);
            runOnUiThread(() -> {
                // Without a token the user is sent to login and no purchase screen opens;
                // needsReload is left unset on this path.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.show(MyApplication.context, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                    return;
                }
                needsReload = true;
                Intent it = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                it.putExtra("teacherId", teacherId);
                it.putExtra("skuId", functionId);
                it.putExtra("isSingle", true);
                startActivity(it);
            });
        }

        @JavascriptInterface
        public void goToBuyFunction(long functionAppId) {
            Logger.i("js goToBuyFunction functionAppId=" + functionAppId);
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.show(MyApplication.context, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                    return;
                }
                needsReload = true;
                Intent it = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                it.putExtra("functionAppId", functionAppId);
                // Passes a fixed product type constant along with the function app id to the
                // payment screen.
                it.putExtra("productType", 6587795818549248L);
                startActivity(it);
            });
        }

        @JavascriptInterface
        public void goToLesson(long teacherId) {
            Logger.i("js goToLesson teacherId" + teacherId);
            // Opens the teacher's lesson screen without closing this page.
            HttpHelper.post(() -> {
                Intent it = new Intent(WebViewActivity.this, LessonActivity.class);
                it.putExtra("teacherId", teacherId);
                startActivity(it);
            });
        }

        @JavascriptInterface
        public void goToLogin() {
            runOnUiThread(() -> {
                needsReload = true;
                startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
            });
        }

        @JavascriptInterface
        public void goToStock(String code, String name) {
            // Forwards name as the market argument with an empty share type, so an empty name
            // makes the three-argument overload return without doing anything.
            goToStockV1(code, name, "");
        }

        @JavascriptInterface
        public void goToAllLesson() {
            Logger.i("js goToAllLesson ");
            // Opens the home screen on page 1 and closes this page.
            HttpHelper.post(() -> {
                Intent it = new Intent(WebViewActivity.this, V2HomeActivity.class);
                it.putExtra("page", 1);
                startActivity(it);
                finish();
            });
        }

        @JavascriptInterface
        public String getCaptcha(String s1) {
            Logger.i("js getCaptcha " + s1);
            // Returns ApiService.sign over a fixed prefix followed by the page's argument.
            return ApiService.sign("YOUR_CAPTCHA_SALT" + s1);
        }

        @JavascriptInterface
        public void goToTeacher(long teacherId) {
            Logger.i("js goToTeacher teacherId " + teacherId);
            HttpHelper.post(() -> {
                Intent i = new Intent(WebViewActivity.this, V2TeacherHomeActivity.class);
                i.putExtra("teacherId", teacherId);
                startActivity(i);
            });
        }

        @JavascriptInterface
        public void throwAppError(String str) {
            DebugLog.log("verifyError");
            // Shows the page-supplied text as a toast.
            runOnUiThread(() -> ToastUtils.show(getApplicationContext(), str));
        }

        @JavascriptInterface
        public void setTitle(String title) {
            Logger.i("js setTitle");
            HttpHelper.post(() -> {
                // The font button is shown only when the title equals "详情"; other titles leave its
                // visibility as it was.
                titleView.setText(title);
                if (TextUtils.equals(title, "详情")) {
                    fontButton.setVisibility(View.VISIBLE);
                }
            });
        }

        // 回退当前页面
        @JavascriptInterface
        public void finishPage() {
            Logger.i("JavascriptInterface finishPage");
            // Closes the activity directly from the bridge thread rather than going back in web
            // history.
            finish();
        }

        @JavascriptInterface
        public void fontButtonShow(boolean isShow) {
            Logger.i("js fontButtonShow ");
            // Lets the page show or hide the font toggle; onPageFinished reapplies font size only
            // while it is visible.
            HttpHelper.post(() -> {
                if (isShow) {
                    fontButton.setVisibility(View.VISIBLE);
                } else {
                    fontButton.setVisibility(View.GONE);
                }
            });
        }

        // webview需要弹框提示
        @JavascriptInterface
        public void showLog(String text) {
            runOnUiThread(() -> ToastUtils.show(getApplication(), text));
        }

        //插播链接
        @JavascriptInterface
        public void superLink(String url) {
            // Only http and https links are handed to an external viewer; other schemes, or a
            // missing one, are ignored. If no app can open the link a warning is logged.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            String scheme = content_url.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.w("no activity for link");
            }
        }

        @JavascriptInterface
        public void playLive(String teacherId, String liveId, String vipType) {
            // String-typed variant that converts teacherId with NumberUtil.parseLong and forwards
            // to playLiveV1.
            playLiveV1(NumberUtil.parseLong(teacherId), liveId, vipType);
        }

        @JavascriptInterface
        public void playLiveV1(long teacherId, String liveId, String type) {
            runOnUiThread(() -> {
                Intent it = new Intent(WebViewActivity.this, VoiceLiveActivity.class);
                it.putExtra("teacherId", teacherId);
                it.putExtra("liveId", liveId);
                it.putExtra("type", type);
                startActivity(it);
            });
        }

        @JavascriptInterface
        public void playReply(String teacherId, String videoId, String vipType) {
            // String-typed variant that converts teacherId and forwards to playReplyV1.
            playReplyV1(NumberUtil.parseLong(teacherId), videoId, vipType);
        }

        @JavascriptInterface
        public void playReplyV1(long teacherId, String videoId, String type) {
            runOnUiThread(() -> {
                Intent it = new Intent(WebViewActivity.this, VodActivity.class);
                it.putExtra("teacherId", teacherId);
                it.putExtra("videoId", videoId);
                // Replays opened from a page are always flagged as free listening.
                it.putExtra("isFreeListen", true);
                it.putExtra("type", type);
                startActivity(it);
            });
        }

        @JavascriptInterface
        public String test() {
            return "hello, js";
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            Intent i_phone = new Intent(Intent.ACTION_DIAL);
            // Opens the dialer prefilled with the number; no call is placed.
            i_phone.setData(Uri.parse("tel:" + phone));
            startActivity(i_phone);
        }

        @JavascriptInterface
        public void goToStockList(String str, int position) {
            Logger.i("js goToStockList");
            if (TextUtils.isEmpty(str)) {
                return;
            }
            String[] group = str.split(",");
            if (group.length > 0) {
                ArrayList<KLineActivity.NameCodeObj> stockArr = new ArrayList<>();
                for (String s : group) {
                    String[] ws = s.split("-");
                    if (ws.length == 2) {
                        KLineActivity.NameCodeObj sto = new KLineActivity.NameCodeObj(ws[0], ws[1]);
                        stockArr.add(sto);
                    }
                }
                if (stockArr.size() > 0) {
                    HttpHelper.post(() -> PageRouter.showStockList(WebViewActivity.this, position, stockArr));
                }
            }
        }

        @JavascriptInterface
        public void goToStockV1(String code, String market, String shareType) {
            Logger.i("js goToStockV1");
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(market)) {
                return;
            }
            HttpHelper.post(() -> PageRouter.showStock(WebViewActivity.this, code, market, shareType));
        }

        @JavascriptInterface
        public void goToStockV1(String code, String market) {
            Logger.i("js goToStockV1");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            SearchStockObj stockObj = StockCache.getSearchStockByName(code);
            String codeMarket = stockObj.getCode() == null ? "" : stockObj.getCode();
            HttpHelper.post(() -> PageRouter.showStock(WebViewActivity.this, code, codeMarket, market));
        }

        @JavascriptInterface
        public void goToNewWeb(String url, String title, boolean isLogin) {
            Logger.i("js goToNewWeb");
            HttpHelper.post(() -> {
                if (isLogin) {
                    if (TextUtils.isEmpty(AppConfig.token)) {
                        ToastUtils.show(MyApplication.context, "请登录");
                        startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                        return;
                    }
                }
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra(EXTRA_URL, url);
                intent.putExtra(EXTRA_TITLE, title);
                startActivity(intent);
            });
        }

        @JavascriptInterface
        public void goToNewWeb(String url, String title) {
            Logger.i("js goToNewWeb");
            goToNewWeb(url, title, false);
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long functionId, String skuType) {
            Logger.i("js goToBuySingle teacherId=" + teacherId);
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.show(MyApplication.context, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                    return;
                }
                needsReload = true;
                Intent it = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                it.putExtra("teacherId", teacherId);
                it.putExtra("skuId", functionId);
                it.putExtra("isSingle", true);
                it.putExtra("payType", skuType);
                startActivity(it);
            });
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long functionId, String skuType) {
            Logger.i("js goToBuyV2 teacherId=" + teacherId);
            runOnUiThread(() -> {
                needsReload = true;
                PageRouter.buyV2(WebViewActivity.this, teacherId, functionId, true, skuType);
                finish();
            });
        }

    }

    /**
     * Starts this screen for a URL; the title is shown unless the page later replaces it through
     * setTitle.
     */
    public static void start2(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * No URL extra is set, so loadPage renders content as HTML instead of loading a page.
     */
    public static void startWithContent(Context context, String title, String content) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }
}
