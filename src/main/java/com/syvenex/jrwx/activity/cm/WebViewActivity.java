/*
 * Hosts one WebView that shows either a remote page or inline HTML passed in the launch intent,
 * under a header bar whose title, close icon and font button the page can change. initData reads
 * the extras, configures the WebView and calls loadPage, which appends platform, token, font and
 * share parameters to the URL and switches to a locally stored copy when the page sits under the
 * H5 base path. The page calls back through the jsInterface bridge to open other screens, start
 * purchases, read stock and VIP state or close itself; bridge calls arrive off the main thread and
 * post their UI work to it. Links followed inside the page go through WebViewPageClient, and file
 * inputs go through FileChooserChromeClient, the permission and picker flow, and onActivityResult,
 * which answers the stored valueCallback. Flows that leave for login, purchase or font settings
 * set reloadOnResume so that onResume reloads the page once.
 */
package com.syvenex.jrwx.activity.cm;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.LessonActivity;
import com.syvenex.jrwx.activity.SetFontActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import com.syvenex.jrwx.activity.lesstion.VoiceLiveActivity;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.SearchStockObj;
import com.syvenex.jrwx.service.MyService;
import com.syvenex.jrwx.view.WebViewCors;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

import app.util.AppUtils;
import app.util.HashUtils;
import app.util.Logger;
import app.util.ToastUtils;

import app.common.GifSizeFilter;
import app.common.GlideImageLoader;
import app.common.NumberFormatUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;

import app.api.ApiClient;
import app.api.H5Urls;

import app.quota.AccessGuard;
import app.quota.AppConfig;

import app.cache.StockCache;

import app.http.ApiRequests;

import ui.callback.H5CacheDownloadCallback;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.storage.StorageDirs;

import app.log.DebugLog;

import app.exception.ApiException;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys read by initData and written by startWithUrl, startWithContent and the
     * bridge's goToNewWeb; callers must use these exact keys.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_HEAD = "head";
    public static String EXTRA_CONTENT = "content";
    public static String EXTRA_LEFT_IMAGE = "leftImage";
    public static String EXTRA_IS_AD = "isAd";
    public static String EXTRA_CODE = "code";
    /**
     * Replaced by the intent extra in initData, which may be null; loadPage tests it with
     * TextUtils.isEmpty, so null and "" both select the inline-HTML path.
     */
    public String url = "";
    public String htmlContent = "";
    /**
     * When false, initData hides the whole header view, including the title, back or close icon
     * and font button.
     */
    public boolean showHead = true;
    /**
     * When the extra is true, initData swaps the left icon to the close image; either icon
     * finishes the activity, as set in bindViews.
     */
    public boolean leftImageShown = false;//默认是<的状态，没有X
    public boolean fontButtonShown = false;
    /**
     * Set before leaving for login, purchase or font settings; onResume clears it and calls
     * loadPage once, so the page is rebuilt with the current token and font settings.
     */
    public boolean reloadOnResume = false;
    public TextView titleView;
    public ImageView fontButton;
    public ImageView leftImageButton;
    public View headView;
    public WebViewCors webView;
    public SharedPreferencesHelper settingsPrefs;
    /**
     * Optional share code; when present, loadPage appends it as "code" together with "source=app".
     */
    public String shareCode;
    public View retryButton;
    /**
     * Request code for the image picker; it must match the forResult(1) call in
     * requestMediaPermissions or onActivityResult ignores the selection.
     */
    public final int initialCode = 1;
    /**
     * Shown in place of the WebView when a local H5 page is missing; its retry button calls
     * loadPage again.
     */
    public View errorView;

    /**
     * Pending callback of the page's file input, stored by onShowFileChooser and answered once by
     * onActivityResult or the permission-denied branch.
     */
    public ValueCallback<Uri[]> valueCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {
        // initData uses views assigned in bindViews, such as leftImageButton and headView, so
        // bindViews must already have run.
        settingsPrefs = new SharedPreferencesHelper(this, "sp_setting");
        Intent in = getIntent();
        String title = "";
        // Without an intent every field keeps its default, so url stays "" and htmlContent stays
        // "", and an empty inline document is loaded.
        if (in != null) {
            showHead = in.getBooleanExtra(EXTRA_HEAD, true);
            url = in.getStringExtra(EXTRA_URL);
            htmlContent = in.getStringExtra(EXTRA_CONTENT);
            title = in.getStringExtra(EXTRA_TITLE);
            leftImageShown = in.getBooleanExtra(EXTRA_LEFT_IMAGE, false);
            if (leftImageShown) {
                leftImageButton.setImageResource(R.mipmap.close_icon);
            }
            shareCode = in.getStringExtra(EXTRA_CODE);
        }

        // An empty or missing title leaves whatever text the layout gives the title view; the page
        // can set it later through the bridge's setTitle.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (showHead) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
        WebSettings settings = webView.getSettings();
        //启用js
        settings.setJavaScriptEnabled(true);
        //js交互接口: js通过jsInterface可以调用android代码（通过反射）
        webView.addJavascriptInterface(new WebViewJsBridge(), "jsInterface");
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(v -> true);
        webView.setWebViewClient(new WebViewPageClient());
        webView.setWebChromeClient(new FileChooserChromeClient());
        // API 16 and later use the provider-based cross-domain setup and turn off file-URL access
        // to other files; older levels use the plain variant.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.enableCrossDomainWithProvider();
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        } else {
            webView.enableCrossDomain();
        }
        //android 5.0以上默认不支持Mixed Content ，恢复默认加载
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Loading waits until all settings, the bridge and both clients are in place, so the first
        // page can call jsInterface.
        loadPage();
        // The icon reflects the stored large-font flag, which is read again in loadPage and
        // onPageFinished.
        fontButton.setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);

    }

    public void loadPage() {
        // With no URL the inline HTML is loaded with a null base URL, so none of the query
        // parameters below are added.
        if (TextUtils.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            String loadUrl = url;
            // After this step the URL always holds a "?", which is why every later parameter is
            // appended with "&" and why the local-file branch can rely on indexOf("?").
            if (loadUrl.contains("?")) {
                loadUrl += "&platform=android&app_ver=6.4.0";
            } else {
                loadUrl += "?platform=android&app_ver=6.4.0";
            }

            // bigFont is 1 when the in-app large-font flag is set, or when it is off and the
            // system font scale is above 1.23 (for example 1.3); for scale 1.15 the text zoom
            // becomes 115 instead. Pages whose URL contains "article-detail" never get a
            // system-driven zoom or flag.
            boolean bigFont = false;
            if (!AppConfig.fontBigSize) {
                float scale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
                if (!loadUrl.contains("article-detail")) {
                    if (scale > 1.23) {
                        bigFont = true;
                    } else {
                        webView.getSettings().setTextZoom((int) (scale * 100));
                    }
                }
            } else {
                bigFont = true;
            }

            // Only level 1 is remapped from the system font scale: 0.9 gives 0, 1.15 gives 1, 1.4
            // gives 2 and 1.6 gives 3. Every other stored level is sent unchanged.
            int fontSizeLevel = AppConfig.webFontSize;
            if (fontSizeLevel == 1) {
                float scale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
                if (scale < 1){
                    //系统小
                    fontSizeLevel =  0;
                }else if (scale < 1.31) {
                    fontSizeLevel =  1;
                }else if (scale < 1.51) {
                    fontSizeLevel =  2;
                } else {
                    fontSizeLevel =  3;
                }
            }

            // The token goes only to the app's own pages: a path without a host, or the API, H5 or
            // return-visit host.
            String host = Uri.parse(loadUrl).getHost();
            // A relative path parses to a null host, and TextUtils.isEmpty treats that as an own
            // page.
            if (TextUtils.isEmpty(host) || host.equals(Uri.parse(ApiClient.baseUrl).getHost())
                    || host.equals(Uri.parse(H5Urls.H5_HOST).getHost()) || host.equals(Uri.parse(H5Urls.sightVisitUrl).getHost())) {
                loadUrl += "&token=" + AppConfig.token;
            }
            // These parameters are added to every remote URL, whatever its host, so the page can
            // read origin, fontSize and bigFont.
            loadUrl += "&origin=mobile" + "&fontSize=" + fontSizeLevel + "&bigFont=" + (bigFont ? 1 : 0);
            if (!TextUtils.isEmpty(shareCode)) {
                loadUrl += "&code=" + shareCode + "&source=app";
            }

            // The logged URL has the token replaced by maskToken; the URL actually loaded keeps
            // it.
            Logger.warn("loadUrl = " + maskToken(loadUrl));

            String h5BasePath = H5Urls.INSTANCE.getH5BasePath();
            // Pages under the H5 base path are served from the downloaded copy when it exists, so
            // they open without the network.
            if (loadUrl.contains(h5BasePath)) {
                // The page path is the text between the end of the base path and the first "?"; it
                // is resolved under the "html" folder of the h5 storage directory.
                String h5Page = loadUrl.substring(loadUrl.indexOf(h5BasePath) + h5BasePath.length(), loadUrl.indexOf("?"));
                File dir = StorageDirs.getInstance().getDir("h5");
                dir = new File(dir, "html");
                File file = new File(dir, h5Page);
                // The local file URL keeps the full query string, so token, font and share
                // parameters still reach the local page.
                if (file.exists()) {
                    String newWebUrl =  "file:///" + file.getAbsolutePath() + loadUrl.substring(loadUrl.indexOf("?"));
                    loadUrl = newWebUrl;
                    Logger.warn("loadUrl after = " + maskToken(loadUrl));
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    //本地页面不存在：启动服务初始化，并显示错误页
                    Intent intent = new Intent(this, MyService.class);
                    // The service receives an "init" flag; on Android O and later it must be
                    // started as a foreground service.
                    intent.putExtra("init", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    // The remote URL is still loaded below, but into the hidden WebView, while the
                    // error view with its retry button is shown.
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            webView.loadUrl(loadUrl);
        }
    }

    //日志中隐去 token
    private static String maskToken(String url) {
        // Every occurrence of the token is replaced with "***". An empty token is returned
        // unchanged because String.replace with an empty target would insert the replacement
        // between every character.
        String token = AppConfig.token;
        if (url == null || TextUtils.isEmpty(token)) {
            return url;
        }
        return url.replace(token, "***");
    }

    @Override
    public void bindListeners() {
        // The font screen may change the stored font settings, so the page is reloaded on return
        // to rebuild the fontSize and bigFont parameters.
        fontButton.setOnClickListener(view -> {
            reloadOnResume = true;
            SetFontActivity.start(this, 2);
        });
        retryButton.setOnClickListener(v -> {
            AppUtils.showPleaseWait(this);
            loadPage();
            // The wait dialog is dismissed after a fixed 1000 ms, whether or not the reload has
            // finished.
            AppUtils.getHandler().postDelayed(AppUtils::dismissProgress, 1000L);
        });
    }

    /**
     * Read by shouldOverrideUrlLoading to decide between starting a zip check and showing the
     * error view for a missing local page.
     */
    public boolean zipChecking = false;

    /**
     * Runs on a background task: it hashes the stored zip, or creates an empty file if none
     * exists, and sends the hash to the course API so the download callback can refresh the file.
     */
    private void checkWebZip() {
        AppUtils.runAsync(() -> {
            zipChecking = true;
            File dir = StorageDirs.getInstance().getDir("file");
            // When the zip is missing, md5 stays empty and is sent as an empty zip_md5 parameter.
            String md5 = "";
            File zipFile = new File(dir, "wangye.zip");
            if (zipFile.exists()) {
                md5 = HashUtils.fileMd5(zipFile);
                Logger.debug(" md5 = " + md5);
            } else {
                try {
                    zipFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The query carries a fixed version, the zip hash and the app version; the same
            // zipFile is passed twice to the download callback.
            String url = ApiClient.courseApi.resolve("/mobile_zip/v1/CheckMobileZip") + "?version=1.3&zip_md5=" + md5 + "&app_version=6.4.0";
            Logger.debug("file = " + zipFile.getAbsolutePath());
            ApiRequests.request(url, null, new H5CacheDownloadCallback(this, zipFile, zipFile));
        });
    }


    /**
     * Exposed to page scripts as window.jsInterface. The WebView calls these methods on its own
     * background thread, so any view or navigation work is posted to the main thread with
     * postToMain or runOnUiThread.
     */
    public class WebViewJsBridge {

        /**
         * Lets the page check which bridge features exist; it always returns "1".
         */
        @JavascriptInterface
        public String getFunctionVersion() {
            return "1";
        }

        @JavascriptInterface
        public void fontButtonShow(final boolean show) {
            Logger.debug("js fontButtonShow ");
            // The visibility change and the fontButtonShown update both run on the main thread;
            // onPageFinished later reads this visibility to apply the font script.
            AppUtils.postToMain(() -> {
                if (show) {
                    fontButton.setVisibility(View.VISIBLE);
                    postFontButtonShown(true);
                } else {
                    fontButton.setVisibility(View.GONE);
                    postFontButtonShown(false);
                }
            });
        }

        /**
         * 跳直播间
         */
        @JavascriptInterface
        public void playLiveV1(long teacherId, String courseCode, String title) {
            // The V1 form takes numeric ids; the string overload below parses its id with
            // parseLongSafe and delegates here.
            runOnUiThread(() -> VoiceLiveActivity.Companion.start(WebViewActivity.this, teacherId, courseCode, title));
        }

        @JavascriptInterface
        public void playLive(String teacherId, String courseCode, String title) {
            // Pages that pass ids as strings use this overload.
            playLiveV1(NumberFormatUtils.parseLongSafe(teacherId), courseCode, title);
        }

        /**
         * 跳回放
         */
        @JavascriptInterface
        public void playReplyV1(long videoId, String courseCode, String title) {
            runOnUiThread(() -> VodActivity.startById(WebViewActivity.this, videoId, courseCode, true, title));
        }

        @JavascriptInterface
        public void playReply(String videoId, String courseCode, String title) {
            playReplyV1(NumberFormatUtils.parseLongSafe(videoId), courseCode, title);
        }

        /**
         * 跳个股
         */
        @JavascriptInterface
        public void goToStockV1(String code, String name, String parter) {
            Logger.debug("js goToStockV1");
            // Both code and name are required; the third argument may be empty, as in the
            // two-argument goToStock.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
                return;
            }
            AppUtils.postToMain(() -> StockUtils.openKLine(WebViewActivity.this, code, name, parter));
        }

        @JavascriptInterface
        public void goToStock(String code, String name) {
            goToStockV1(code, name, "");
        }


        @JavascriptInterface
        public void goToNewWeb(String url, String title, boolean needLogin) {
            Logger.debug("js goToNewWeb");
            AppUtils.postToMain(() -> {
                // With needLogin set and no token, the login screen opens in place of the new
                // page; otherwise a fresh WebViewActivity loads the URL and runs it through
                // loadPage's parameter rules.
                if (needLogin && TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(MyApplication.appContext, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, url);
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goToNewWeb(String url, String title) {
            Logger.debug("js goToNewWeb");
            goToNewWeb(url, title, false);
        }

        @JavascriptInterface
        public void goToTeacher(long teacherId) {
            Logger.debug("js goToTeacher teacherId " + teacherId);
            AppUtils.postToMain(() -> {
                Intent in = new Intent(WebViewActivity.this, V2TeacherHomeActivity.class);
                in.putExtra("teacherId", teacherId);
                startActivity(in);
            });
        }

        /**
         * 跳首页全部课程
         */
        @JavascriptInterface
        public void goToAllLesson() {
            Logger.debug("js goToAllLesson ");
            AppUtils.postToMain(() -> {
                // Opens the home screen on page 1 and finishes this activity, so back does not
                // return to the web page.
                Intent intent = new Intent(WebViewActivity.this, V2HomeActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                finish();
            });
        }

        /**
         * 跳课程
         */
        @JavascriptInterface
        public void goToLesson(long teacherId) {
            Logger.debug("js goToLesson teacherId" + teacherId);
            AppUtils.postToMain(() -> {
                Intent in = new Intent(WebViewActivity.this, LessonActivity.class);
                in.putExtra("teacherId", teacherId);
                startActivity(in);
            });
        }

        /**
         * 返回本地的自选股代码，逗号分隔
         */
        @JavascriptInterface
        public String getMyStockCode() {
            // Codes of the default group are joined with a trailing comma, so "A" and "B" give
            // "A,B,"; an empty or null list gives "".
            StringBuilder builder = new StringBuilder();
            List<String> selfStockCodes = StockCache.getCachedCodes(AppConfig.defaultGroupId);
            if (selfStockCodes != null) {
                for (String code : selfStockCodes) {
                    builder.append(code);
                    builder.append(",");
                }
            }
            return builder.toString();
        }

        /**
         * 跳个股
         */
        @JavascriptInterface
        public void goToStockList(String stck, int index) {
            Logger.debug("js goToStockList");
            if (TextUtils.isEmpty(stck)) {
                return;
            }

            // Expects comma-separated entries with one "-" each: "x-1,y-2,z" yields two entries, x
            // with 1 and y with 2, and "z" is dropped.
            String[] split = stck.split(",");
            if (split.length > 0) {
                ArrayList<KLineActivity.NameCodeObj> kLineList = new ArrayList<>();
                for (String s : split) {
                    String[] innerSplit = s.split("-");
                    if (innerSplit.length == 2) {
                        kLineList.add(new KLineActivity.NameCodeObj(innerSplit[0], innerSplit[1]));
                    }
                }
                // The KLine screen is opened only if at least one entry parsed, starting at the
                // given index.
                if (kLineList.size() > 0) {
                    AppUtils.postToMain(() -> StockUtils.startKLine(WebViewActivity.this, index, kLineList));
                }
            }
        }

        /**
         * 跳个股
         */
        @JavascriptInterface
        public void goToStockV1(String stock_code, String stock_name) {
            Logger.debug("js goToStockV1");
            if (TextUtils.isEmpty(stock_code)) {
                return;
            }
            // The lookup is made with the code string; a null code on the result is replaced by ""
            // before the KLine screen opens.
            SearchStockObj obj = StockCache.getSearchStockByName(stock_code);
            String code = obj.getCode() == null ? "" : obj.getCode();
            AppUtils.postToMain(() -> StockUtils.openKLine(WebViewActivity.this, stock_code, code, stock_name));
        }

        @JavascriptInterface
        public void setTitle(String title) {
            Logger.debug("js setTitle");
            AppUtils.postToMain(() -> {
                titleView.setText(title);
                // Only the exact title "详情" reveals the font button; other titles leave it as it
                // was.
                if (TextUtils.equals(title, "详情")) {
                    WebViewActivity.this.fontButton.setVisibility(View.VISIBLE);
                    postFontButtonShown(true);
                }
            });
        }

        @JavascriptInterface
        public void goToBuyV1(long teacherId, long price) {
            Logger.debug("js goToBuyV1 teacherId=" + teacherId);
            // Marks the page for reload on return, since the purchase flow may change what the
            // page shows.
            runOnUiThread(() -> {
                reloadOnResume = true;
                StockUtils.purchaseCourse(WebViewActivity.this, teacherId, price);
            });
        }

        @JavascriptInterface
        public void goToBuy(String teacherId, String price) {
            Logger.debug("js goToBuy teacherId=" + teacherId);
            goToBuyV1(NumberFormatUtils.parseLongSafe(teacherId), NumberFormatUtils.parseLongSafe(price));
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long skuId) {
            Logger.debug("js goToBuySingle teacherId=" + teacherId);
            runOnUiThread(() -> {
                // Without a token the user is sent to login and no purchase screen opens;
                // reloadOnResume is not set in that branch.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(MyApplication.appContext, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                } else {
                    reloadOnResume = true;
                    Intent intent = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("skuId", skuId);
                    intent.putExtra("isSingle", true);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long skuId, String payType) {
            Logger.debug("js goToBuySingle teacherId=" + teacherId);
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(MyApplication.appContext, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                } else {
                    reloadOnResume = true;
                    Intent intent = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("skuId", skuId);
                    intent.putExtra("isSingle", true);
                    // Same flow as the two-argument overload, plus the payType extra for the
                    // payment screen.
                    intent.putExtra("payType", payType);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goToBuyFunction(long functionAppId) {
            Logger.debug("js goToBuyFunction functionAppId=" + functionAppId);
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(MyApplication.appContext, "请登录");
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                } else {
                    reloadOnResume = true;
                    Intent intent = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("functionAppId", functionAppId);
                    // The payment screen receives the function id together with a fixed
                    // productType value.
                    intent.putExtra("productType", 6587795818549248L);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public boolean isFunctionVip(long functionAppId) throws ApiException {
            // Any ApiException from the check is passed on to the bridge caller, unlike
            // isTeacherVip, which turns it into false.
            return AccessGuard.CaptchaSigner.isVip(functionAppId);
        }

        @JavascriptInterface
        public boolean isStudentVip() {
            return StockCache.isVip();
        }

        @JavascriptInterface
        public boolean isTeacherVip(long teacherId) {
            // A failed lookup is logged and reported as not VIP.
            try {
                return StockCache.isVip(teacherId);
            } catch (ApiException e) {
                e.printStackTrace();
                return false;
            }
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long productType) {
            Logger.debug("js goToBuyV2 teacherId=" + teacherId);
            runOnUiThread(() -> {
                reloadOnResume = true;
                StockUtils.purchaseCourseV2(WebViewActivity.this, teacherId, productType, true);
                // This page is closed right after the purchase flow starts.
                finish();
            });
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long productType, String payType) {
            Logger.debug("js goToBuyV2 teacherId=" + teacherId);
            runOnUiThread(() -> {
                reloadOnResume = true;
                StockUtils.purchaseCourseV2WithPayType(WebViewActivity.this, teacherId, productType, true, payType);
                finish();
            });
        }

        @JavascriptInterface
        public void goToBuyV3(String teacherId, String productType, String payType) {
            Logger.debug("js goToBuyV3 teacherId=" + teacherId + "  order_id = " + productType + " payType = " + payType);
            runOnUiThread(() -> {
                reloadOnResume = true;
                try {
                    // Both ids must parse as longs; on a bad value a toast is shown and no
                    // purchase starts, but the page still closes below.
                    long teachId = Long.parseLong(teacherId);
                    long productId = Long.parseLong(productType);
                    StockUtils.purchaseCourseV3(WebViewActivity.this, teachId, productId, true, payType, true);
                } catch (NumberFormatException e) {
                    ToastUtils.showText(MyApplication.appContext, "下单失败，请稍后再试");
                }
                finish();
            });
        }

        @JavascriptInterface
        public void lastparter(String teacherId) {
            Logger.debug("js lastparter " + teacherId);
            runOnUiThread(() -> {
                reloadOnResume = true;
                try {
                    // A non-numeric id shows the order-failed toast; the page closes in either
                    // case.
                    long l = Long.parseLong(teacherId);
                    StockUtils.purchaseLastPartner(WebViewActivity.this, l);
                } catch (NumberFormatException e) {
                    ToastUtils.showText(MyApplication.appContext, "下单失败，请稍后再试");
                }
                finish();
            });
        }

        @JavascriptInterface
        public void goToLogin() {
            runOnUiThread(() -> {
                reloadOnResume = true;
                // The page is reloaded on return so it can pick up the new token.
                startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
            });
        }

        @JavascriptInterface
        public boolean addStock(String code, String name) {
            DebugLog.log("js addStock");
            return true;
        }

        @JavascriptInterface
        public void bindTag() {
            DebugLog.log("js bindTag");
        }

        /**
         * 验证码
         */
        @JavascriptInterface
        public String getCaptcha(String time) {
            Logger.debug("js getCaptcha " + time);
            // The hash depends only on a fixed string and the caller's time value, so the same
            // time always gives the same result.
            return HashUtils.md5("CAPTCHA_SALT_PLACEHOLDER" + time);
        }

        @JavascriptInterface
        public void updateApp() {
        }

        /**
         * 浏览器打开链接
         */
        @JavascriptInterface
        public void superLink(String url) {
            Intent in = new Intent();
            in.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            // Only http and https links are handed to an external viewer; any other scheme returns
            // without doing anything.
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return;
            }
            in.setData(uri);
            // With no app able to open the link, the failure is only logged.
            try {
                startActivity(in);
            } catch (ActivityNotFoundException e) {
                Logger.warn("no activity for link");
            }
        }

        @JavascriptInterface
        public void throwAppError(String msg) {
            DebugLog.log("verifyError");
            // The message from the page is shown as a toast on the main thread.
            runOnUiThread(() -> ToastUtils.showText(getApplicationContext(), msg));
        }

        /**
         * toast执行java方法和传参
         */
        @JavascriptInterface
        public void showLog(String tag) {
            runOnUiThread(() -> ToastUtils.showText(getApplication(), tag));
        }

        /**
         * 测试调用java方法和传参
         */
        @JavascriptInterface
        public String test() {
            return "hello, js";
        }

        /**
         * 主动关闭自定义webview：
         * 会调用 WebViewActivity 的 finishPage() 方法实现的.
         */
        @JavascriptInterface
        public void finishPage() {
            Logger.debug("JavascriptInterface finishPage");
            // Closes the activity at the page's request.
            finish();
        }

    }

    /**
     * Launches with inline HTML and no URL, so loadPage takes its loadDataWithBaseURL path; the
     * argument order is title then content, unlike startWithUrl.
     */
    public static void startWithContent(Context origin, String title, String content) {
        Intent i = new Intent(origin, WebViewActivity.class);
        i.putExtra(EXTRA_CONTENT, content);
        i.putExtra(EXTRA_TITLE, title);
        origin.startActivity(i);
    }

    /**
     * Takes url then title; the URL later goes through all of loadPage's rewriting.
     */
    public static void startWithUrl(Context origin, String url, String title) {
        Intent i = new Intent(origin, WebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_TITLE, title);
        origin.startActivity(i);
    }

    @Override
    public boolean isTitleCentered() {
        // Both header hooks return false for this screen.
        return false;
    }

    @Override
    public boolean isHeadHidden() {
        return false;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        // These views are used by initData, loadPage and the bridge, so they must be bound before
        // any of them runs.
        webView = findViewById(R.id.webview);
        headView = findViewById(R.id.v_head);
        titleView = findViewById(R.id.tv_topTitle);
        leftImageButton = findViewById(R.id.iv_topLeft);
        // The left icon always finishes the page, whether it shows the back or close image.
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        fontButton = findViewById(R.id.iv_topRight);
        errorView = findViewById(R.id.fl404);
        retryButton = findViewById(R.id.iv404);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the picker (request code 1) passes the first selected Uri to
        // the page. A non-OK result for any request code answers the pending chooser with null and
        // clears it, so the page can open the chooser again.
        if (resultCode == RESULT_OK) {
            if (requestCode == initialCode) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                if (!mSelected.isEmpty()) {
                    // The callback is not cleared here; a later onShowFileChooser replaces it.
                    valueCallback.onReceiveValue(new Uri[]{mSelected.get(0)});  //将图片的Uri返回给H5处理
                }
            }
        } else {
            valueCallback.onReceiveValue(null);
            valueCallback = null;
        }
    }

    //使用H5中的file标签调用系统相机相册时，需复写下面的这个方法
    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.error("运行方法 onShowFileChooser");
            // The callback is kept until the picker result or a permission denial answers it.
            valueCallback = filePathCallback;
            checkPermissions();
            // Returning true tells the WebView that the app will answer filePathCallback itself.
            return true;
        }
    }

    public class WebViewPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.warn("onPageFinished");
            // The page-side font functions are called only when the font button is visible, as set
            // by fontButtonShow or setTitle.
            if (fontButton.getVisibility() == View.VISIBLE) {
                if (AppConfig.fontBigSize) {
                    webView.loadUrl("javascript:window.magnifySizeFunc();");
                } else {
                    webView.loadUrl("javascript:window.restoreSizeFunc();");
                }
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.warn("loading : " + maskToken(url));
            // Phone links open the dialer in a new task instead of loading in the WebView.
            if (url.startsWith("tel:")) {
                Intent intent =
                        new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                // Payment-app links are handed to the external app; if none is installed, the
                // failure is logged and the WebView stays as it is.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.warn("no activity for pay url");
                }
            } else if (url.startsWith("https://wx.tenpay.com")) {
                // This payment host is loaded inside the WebView with an explicit Referer header.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://epay.example");
                view.loadUrl(url, extraHeaders);
            } else {

                String h5BasePath = H5Urls.INSTANCE.getH5BasePath();
                // Unlike loadPage, this path checks for a "?" first, because links clicked in the
                // page may have no query string.
                if (url.contains(h5BasePath) && url.contains("?")) {
                    String h5Page = url.substring(url.indexOf(h5BasePath) + h5BasePath.length(), url.indexOf("?"));
                    File dir = StorageDirs.getInstance().getDir("h5");
                    dir = new File(dir, "html");
                    File file = new File(dir, h5Page);
                    if (file.exists()) {
                        // As in loadPage, the local file keeps the link's query string.
                        String newWebUrl =  "file:///" + file.getAbsolutePath() + url.substring(url.indexOf("?"));
                        url = newWebUrl;
                        Logger.warn("loadUrl after = " + maskToken(url));
                        errorView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        // The first miss shows a wait dialog and starts a zip check while the
                        // original URL still loads; once a check has started, later misses show
                        // the error view instead.
                        if (!zipChecking) {
                            AppUtils.showPleaseWait(WebViewActivity.this);
                            checkWebZip();
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        }
                    }
                }

                // Loads either the rewritten local URL or the original link.
                view.loadUrl(url);
            }
            // Every navigation is marked as handled here, so the WebView never follows a link on
            // its own.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the request, so the page fails to load.
            handler.cancel();//证书校验失败时取消加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.warn("onPageStarted url =" + maskToken(url));

        }
    }

    private void requestMediaPermissions(AlertDialog progressDialog) {

        // Asks for camera and both storage permissions together; the tip dialog passed in is
        // dismissed on either outcome.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The picker allows one image with camera capture and returns with request code 1,
                // which onActivityResult matches against initialCode.
                Matisse.from(WebViewActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .theme(R.style.jrwxMatisse)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.syvenex.jrwx"))
                        .maxSelectable(1)
                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideImageLoader())
                        .forResult(1);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Shows the permission dialog, then answers the pending chooser with null so the
                // page's file input can be used again.
                StockUtils.showPermissionDialog(WebViewActivity.this, false, "照片和媒体存储");
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                    valueCallback = null;
                }
            }
        }).start();
    }

    private void checkPermissions() {
        AlertDialog progressDialog;
        // The explanation dialog is shown only if at least one of the three permissions is
        // missing; otherwise null is passed and nothing needs dismissing.
        if (!StockUtils.checkPermission(this, Manifest.permission.CAMERA) || !StockUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !StockUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            progressDialog = StockUtils.showTipDialog(this, "存储权限说明：为了实现分享照片、保存照片的功能,相机权限使用说明：为了实现扫码、拍摄等功能");
        } else {
            progressDialog = null;
        }
        requestMediaPermissions(progressDialog);
    }

    private void postFontButtonShown(boolean show) {
        // Every write of fontButtonShown happens on the main thread; when the caller is already
        // there, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fontButtonShown = show;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each departure that set it causes only one
        // reload.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadPage();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is removed from its parent before destroy() is called.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public void onFontEvent(@NonNull EventHome event) {

    }
}
