package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import kotlin.jvm.internal.Intrinsics;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.common.ImageUtils;

import java.util.HashMap;

import kotlin.Metadata;

import androidx.annotation.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0006H\u0014J\u0012\u0010\b\u001a\u00020\u00062\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0014\u00a8\u0006\u000b", d2 = {"Lcom/syvenex/jrwx/activity/TeacherIntroActivity;", "Lcom/syvenex/jrwx/activity/base/BaseActivity;", "()V", "getLayout", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 4, 0})
public final class TeacherIntroActivity extends BaseActivity {
    public HashMap viewCache;

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra("name");
        String stringExtra2 = getIntent().getStringExtra("intro");
        ImageUtils.loadImageStyled(getIntent().getStringExtra("cover"), (ImageView) findCachedViewById(com.syvenex.jrwx.R.id.sdv), true);
        TextView textView = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tvName);
        Intrinsics.checkNotNullExpressionValue(textView, "tvName");
        textView.setText(stringExtra);
        TextView textView2 = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tvIndro);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvIndro");
        textView2.setText(stringExtra2);
    }

    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(com.syvenex.jrwx.R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TeacherIntroActivity.this.finish();
            }
        });
        TextView textView = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tv_topTitle);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_topTitle");
        textView.setText("个人简介");
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
    }

    @Override
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_teacher_intro;
    }
}
