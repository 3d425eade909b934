package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.shape.RTextView;

import com.syvenex.jrwx.activity.base.BaseActivity;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0006H\u0014J\u0012\u0010\b\u001a\u00020\u00062\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0014\u00a8\u0006\u000b", d2 = {"Lcom/syvenex/jrwx/activity/lesstion/SinaXufeiActivity;", "Lcom/syvenex/jrwx/activity/base/BaseActivity;", "()V", "getLayout", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 4, 0})
public final class SinaXufeiActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    
    @java.lang.Override()
    public int getLayout() {
        return R.layout.activity_sina_xufei;
    }
    
    @java.lang.Override()
    public void initView(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
    }
    
    @java.lang.Override()
    public void initData() {
        String stringExtra = getIntent().getStringExtra("uid");
        View header = findCachedView(R.id.include4);
        TextView titleView = (TextView) header.findViewById(R.id.tv_topTitle);
        titleView.setText("\u7eed\u8d39");
        ((TextView) findCachedView(R.id.tv_tip))
                .setText(Html.fromHtml("\u7cfb\u7edf\u68c0\u6d4b\u5230\u60a8\u6700\u540e\u4e00\u5355\u5728\u65b0\u6d6a\u8d22\u7ecf\u8d2d\u4e70\uff0c\n\u4e3a\u4fdd\u8bc1\u8bfe\u7a0b\u8fde\u7eed\uff0c\u8bf7\u5230 <font color='"
                + Color.parseColor("#2D55A6") + "'>tzxy.sina.com.cn </font>\u3000\u7eed\u8d39\u3002"));
        ((TextView) findCachedView(R.id.tv_sina_id))
                .setText(Html.fromHtml("\u60a8\u7684\u65b0\u6d6a\u8d22\u7ecfuid\uff1a<font color='"
                + Color.parseColor("#CB5047") + "'>" + stringExtra
                + "</font>\uff0c \n\u53ef\u5728\u201c\u65b0\u6d6a\u8d22\u7ecf->\u6211\u7684\u201d \u6838\u5b9e\u4e00\u81f4\u540e\u518d\u8d2d\u4e70"));
    }
    
    @java.lang.Override()
    public void initEvent() {
        View header = findCachedView(R.id.include4);
        ((ImageView) header.findViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                SinaXufeiActivity.this.finish();
            }
        });
        ((RTextView) findCachedView(R.id.rtv_continue)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override()
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://tzxy.sina.com.cn"));
                intent.addFlags(268435456);
                SinaXufeiActivity.this.startActivity(intent);
                SinaXufeiActivity.this.finish();
            }
        });
    }
    
    /** Looks up a view by id, caching it for later calls. */
    @java.lang.Override()
    public android.view.View findCachedView(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void clearViewCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public SinaXufeiActivity() {
        super();
    }
}
