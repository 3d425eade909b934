/*
 * Shows a teacher's course page in a WebView and offers buy and trial buttons for that teacher.
 * initData builds the page address from the "teacherId" Intent extra and loads it with JavaScript
 * on and caching off. initEvent wires the back, buy and trial buttons, and both purchase buttons
 * first check AppConfig.token, sending a user without one to LoginActivity. Views are looked up
 * through getViewById, which caches each found view by id in viewCache until clearViewCache
 * empties it.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.BooleanObject;
import com.syvenex.jrwx.model.SkuList;
import com.syvenex.jrwx.view.WebViewCors;

import app.api.ApiClient;
import app.common.StockUtils;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import java.util.HashMap;

/**
 * 课程详情
 */
public final class LessonDetailActivity extends BaseActivity {
    /**
     * Read from the Intent in initData and defaults to 0 when the extra is absent; it is used for
     * the page address, the purchase, the trial check and the SKU match.
     */
    public long teacherId;
    /**
     * Raw map from boxed view id to the found View; it is created lazily on the first getViewById
     * call.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and is found through the same cached
        // lookup.
        WebViewCors wv = (WebViewCors) getViewById(R.id.webView);
        if (wv != null) {
            wv.destroy();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        TextView textView = (TextView) getViewById(R.id.tv_topTitle);
        textView.setText("课程详情");
        teacherId = getIntent().getLongExtra("teacherId", 0);
        // The query carries only the teacher id, e.g. teacherId 42 yields
        // "teacher.html?teacherId=42".
        StringBuilder urlTestSB = new StringBuilder();
        urlTestSB.append("http://test.api.lessons.example/public/teacher.html?");
        urlTestSB.append("teacherId=");
        urlTestSB.append(teacherId);
        String urlTest = urlTestSB.toString();
        StringBuilder urlReleaseSB = new StringBuilder();
        urlReleaseSB.append("http://api.lessons.example/public/teacher.html?");
        urlReleaseSB.append("teacherId=");
        urlReleaseSB.append(teacherId);
        String urlRelease = urlReleaseSB.toString();
        // Each getViewById(R.id.webView) returns the one cached instance, so the settings made
        // through wv and wv1 both apply to the view loaded below.
        WebViewCors wv = (WebViewCors) getViewById(R.id.webView);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebViewCors wv1 = (WebViewCors) getViewById(R.id.webView);
        // LOAD_NO_CACHE makes the page come from the network on each load instead of from the
        // WebView cache.
        wv1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Logger.debug("url = " + urlRelease);
        ((WebViewCors) getViewById(R.id.webView)).loadUrl(urlRelease);
    }

    @Override
    public void initEvent() {
        ImageView iv_topLeft = (ImageView) getViewById(R.id.iv_topLeft);
        iv_topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LessonDetailActivity.this.finish();
            }
        });
        TextView tvBuy = (TextView) getViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // An empty or null token counts as logged out, since TextUtils.isEmpty covers
                // both.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(LessonDetailActivity.this, "请登录");
                    LessonDetailActivity.this.startActivity(new Intent(LessonDetailActivity.this, LoginActivity.class));
                } else {
                    StockUtils.purchaseCourse(LessonDetailActivity.this, LessonDetailActivity.this.teacherId);
                }
            }
        });
        TextView tvTry = (TextView) getViewById(R.id.tvTry);
        tvTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(LessonDetailActivity.this, "请登录");
                    LessonDetailActivity.this.startActivity(new Intent(LessonDetailActivity.this, LoginActivity.class));
                } else {
                    new ApiTask<Integer>(LessonDetailActivity.this.getPageKey()) {
                        // 0: trial already used, 1: trial order created, 2: trial order failed
                        @Override
                        public Integer doInBackground() throws ApiException {
                            // ret.success true means the trial was already used; a null response
                            // counts as not used.
                            BooleanObject ret = ApiClient.courseApi.checkTrial(LessonDetailActivity.this.teacherId, AppConfig.token, 1370367555108336L);
                            int result = 0;
                            boolean isExperienced = ret != null ? ret.success : false;
                            String retSkuId = "";
                            // The SKU list is fetched whatever the check returned. If several SKUs
                            // match this teacher and the trial title, the last one wins; if none
                            // match, the order is placed with an empty SKU id.
                            Iterable<SkuList.ListBean> skuList = ApiClient.courseApi.getSkuList();
                            if (skuList != null) {
                                for (SkuList.ListBean sku : skuList) {
                                    if (sku.teacher_id == LessonDetailActivity.this.teacherId && TextUtils.equals(sku.title, "试用")) {
                                        retSkuId = String.valueOf(sku.id);
                                    }
                                }
                            }
                            if (!isExperienced) {
                                // A non-null order response maps to 1 and a null one to 2; when
                                // the trial was already used, no order is placed and 0 is
                                // returned.
                                result = ApiClient.courseApi.createOrder(retSkuId, "1", AppConfig.token, "alipay") != null ? 1 : 2;
                            }
                            return result;
                        }

                        @Override
                        public void onResult(Integer result) {
                            // A null result shows nothing, and a code outside 0 to 2 shows an
                            // empty toast.
                            if (result != null) {
                                String text;
                                if (result.intValue() == 0) {
                                    text = "您已试用过";
                                } else if (result.intValue() == 1) {
                                    text = "试用成功";
                                } else if (result.intValue() == 2) {
                                    text = "试用失败";
                                } else {
                                    text = "";
                                }
                                ToastUtils.showText(LessonDetailActivity.this, text);
                            }
                        }
                    }.run();
                }
            }
        });
    }

    @Override
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A lookup that finds nothing stores null, which reads back as a miss, so that id is
        // searched again on the next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
