/*
 * Shows the protocol page in a web view under a title bar whose back arrow closes the screen.
 * initView finds the views and binds the back arrow, and initData configures the web view,
 * installs ProtocolWebViewClient, shows a loading indicator and loads the protocol URL. The client
 * keeps every navigation inside the same web view and hides the loading indicator when a page
 * finishes.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.WebViewCors;

import u7.HttpHelper;

import app.api.AccountApi;

public class ProtocolActivity extends BaseActivity {

    public WebViewCors webView;

    @Override
    public int getLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = (WebViewCors) findViewById(R.id.webview);
        ((TextView) findViewById(R.id.tv_topTitle)).setText("协议");
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> {
            finish();
        });

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // The web view gets no file access and skips the cache, so each opening fetches the page
        // again.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new ProtocolWebViewClient());
        // The loading indicator shown here is hidden only by ProtocolWebViewClient.onPageFinished.
        HttpHelper.showLoading(this,"正在加载...");
        webView.loadUrl(AccountApi.getProtocolUrl());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class ProtocolWebViewClient extends WebViewClient{
        public ProtocolWebViewClient(){};

        @Override
        public boolean shouldOverrideUrlLoading(WebView view , String url){
            // Loading the URL here and returning true keeps links inside this web view instead of
            // handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Also runs after each followed link finishes, so the indicator is hidden again after
            // every page.
            HttpHelper.hideLoading();
        }
    }
}
