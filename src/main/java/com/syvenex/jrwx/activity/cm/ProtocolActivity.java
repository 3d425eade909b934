/*
 * Loads the protocol page from AccountApi.getProtocolUrl into a WebViewCors with file access
 * turned off and caching disabled, and shows a loading dialog until the page finishes.
 * ProtocolWebClient keeps links inside the same view and dismisses the dialog in onPageFinished.
 * initData reads webView, so initView must bind it first.
 */
package com.syvenex.jrwx.activity.cm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.api.AccountApi;
import app.util.AppUtils;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.WebViewCors;

import com.syvenex.jrwx.activity.base.BaseActivity;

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
        findViewById(R.id.iv_topLeft).setOnClickListener(c -> finish());
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        webView.getSettings().setAllowFileAccess(false);
        // LOAD_NO_CACHE makes every opening fetch the protocol text from the network instead of
        // using a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new ProtocolWebClient());
        AppUtils.showLoading(this, "正在加载...");
        webView.loadUrl(AccountApi.getProtocolUrl());
    }

    public class ProtocolWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView.
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // This runs after every finished load, so dismissProgress is also called after later
            // link navigations, when the dialog from initData is already gone.
            AppUtils.dismissProgress();
        }

    }

}
