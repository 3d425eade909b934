/*
 * Runs a third-party login inside a WebView and turns the page's reply into a saved session.
 * initData loads currentUrl; LoginWebViewClient keeps navigation in the view, sends
 * sinaweibo-scheme links to an external app, and after each page under BASE_URL finishes, injects
 * a script that hands the body text to LoginJsInterface.showSource. showSource cuts the JSON out
 * of that text, parses a LogonObject and, on code 200 with a token, saves the login info in the
 * background, sets RESULT_OK and finishes. loadedUrl is written on the UI thread and read on the
 * bridge thread, hence volatile.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.LogonObject;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.view.WebViewCors;

import helper.HttpHelper;
import app.util.Logger;
import app.util.ToastUtils;

import app.log.DebugLog;

import app.util.AppUtils;

public class ThirdLoginActivity extends BaseActivity {

    /**
     * initData dereferences this field, so initView must bind it before initData runs.
     */
    public WebViewCors webView;
    // The page last finished; the bridge answers only while it is on the login host.
    public volatile String loadedUrl;
    /**
     * Static, so every instance shares it; initData replaces it with the "url" extra whenever the
     * activity has an Intent.
     */
    public static String currentUrl = ThirdLoginActivity.QQ_LOGIN_URL;
    /**
     * Prefix that decides which finished pages get their body text sent to the bridge.
     */
    public static final String BASE_URL = "http://login.host.example";
    public static final String QQ_LOGIN_URL = BASE_URL + "/login/oauth/qq?origin=mobile";
    public static final String FINANCE_LOGIN_URL = BASE_URL + "/login/oauth/finance?origin=mobile";
    public static final String WEIBO_LOGIN_URL = BASE_URL + "/login/oauth/weibo?origin=mobile";
    public static final String HEXUN_LOGIN_URL = BASE_URL + "/login/oauth/hexun?origin=mobile";
    public static final String BIND_QUERY_URL = BASE_URL + "/login/oauth/bind/query";

    @Override
    public int getLayout() {
        // Window features must be requested before any content is added to the window.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        return R.layout.activity_protocol;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            currentUrl = intent.getStringExtra("url");
        }
        // JavaScript is needed both by the login pages and by the script injected in
        // onPageFinished; the bridge name "local_obj" must match the name that script calls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new LoginJsInterface(), "local_obj");
        webView.getSettings().setAllowFileAccess(false);
        // Every load goes to the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        DebugLog.log((Object) currentUrl);
        // The loading dialog stays up until onPageFinished hides it.
        HttpHelper.showLoading(this, "加载中...");
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new LoginWebViewClient());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = (WebViewCors) findViewById(R.id.webview);
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
    }

    @Override
    public void initEvent() {
    }

    public class LoginJsInterface{
        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            // The trailing slash keeps a URL whose host merely begins with the same text, such as
            // BASE_URL + "x.com/", from passing this check.
            if (loadedUrl == null || !loadedUrl.startsWith(BASE_URL + "/")) {
                return;
            }
            String startTag = "oauth";
            // Only body text starting with "oauth" is treated as a login reply; any other page is
            // ignored.
            if (html.startsWith(startTag)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 执行在UI线程的方法
                        webView.setVisibility(View.INVISIBLE);
                    }
                });
                LogonObject loginObject = null;
                try {
                    // Keeps the text from the first "{" up to, but not including, the last ");":
                    // for oauth({"code":200}); that gives {"code":200}. If either marker is
                    // absent, indexOf returns -1, substring throws, and the outer catch reports
                    // the failure.
                    html = html.substring(html.indexOf("{"), html.lastIndexOf(");"));
                    loginObject = HttpHelper.parseJson(html, LogonObject.class);
                    if (loginObject!=null){
                        // A non-200 code shows the server's info message and closes; a 200 with no
                        // data or an empty token does nothing more, so the WebView stays hidden
                        // and the activity stays open.
                        if (loginObject.code==200){
                            LogonObject.DataEntity data = loginObject.getData();
                            if (data!=null){
                                String token = data.getToken();
                                if (!TextUtils.isEmpty(token)){
                                    // provider-specific handling is empty
                                    switch (getCurrentUrl()){
                                        case QQ_LOGIN_URL:
                                            break;
                                        case WEIBO_LOGIN_URL:
                                            break;
                                    }
                                    UserObject.DataEntity dataEntity = data.getInfo();
                                    // The login info is saved on the HttpHelper executor, off this
                                    // thread; setResult and finish do not wait for the save to
                                    // complete.
                                    HttpHelper.getExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.saveLoginInfo(token, dataEntity);
                                        }
                                    });
                                    // RESULT_OK is set before finish so the caller receives it.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }else {
                            try {
                                ToastUtils.show(MyApplication.context, loginObject.info);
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
                    // Any failure in slicing, parsing or handling the reply ends with a generic
                    // failure toast and the activity closed.
                    e.printStackTrace();
                    ToastUtils.show(MyApplication.context, "登录失败");
                    finish();
                }
            }
        }
    }

    /**
     * Static accessor that returns the given activity's webView field.
     */
    public static WebViewCors getWebView(ThirdLoginActivity thirdLoginActivity) {
        return thirdLoginActivity.webView;
    }

    public class LoginWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with the sinaweibo scheme are not loaded in the WebView; they go to the app
            // with package com.sina.weibo through an ACTION_VIEW intent, or only a toast is shown
            // when it is not installed.
            if (url.startsWith("sinaweibo")){
                if (AppUtils.isAppInstalled(ThirdLoginActivity.this, "com.sina.weibo")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    Uri mUri = Uri.parse(url);
                    intent.setData(mUri);
                    startActivity(intent);
                }else{
                    ToastUtils.show("请先安装新浪微博");
                }
            }else{
                // Every other URL loads in this same view.
                view.loadUrl(url);
            }
            // Returning true tells the WebView that this method handled the URL, in both branches.
            return true;
        }


        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            Logger.e("onPageFinished");
            Logger.e("url="+url);
            // Hides the dialog shown in initData once any page completes.
            HttpHelper.hideLoading();
            // loadedUrl is recorded before the script below is injected, so the bridge's host
            // check sees the page whose text it receives.
            loadedUrl = url;
            if (url.startsWith(BASE_URL)) {
                // Reads the body's innerText and passes it to showSource through the local_obj
                // bridge.
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerText);");
            }
        }
    }

    /**
     * Static, so it returns the URL set by the most recent initData of any instance.
     */
    public static String getCurrentUrl() {
        return currentUrl;
    }
}
