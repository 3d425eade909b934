package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;


@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0006H\u0014J\u0012\u0010\b\u001a\u00020\u00062\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0014\u00a8\u0006\u000b", d2 = {"Lcom/syvenex/jrwx/activity/MyServiceActivity;", "Lcom/syvenex/jrwx/activity/BaseActivity;", "()V", "getLayout", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 1, 16})
public final class MyServiceActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    
    @Override
    public void initView() {
        TextView title = (TextView) _$_findCachedViewById(R.id.tv_topTitle);
        title.setText("\u6211\u7684\u670d\u52a1");
        // the extra holds seconds
        long date = getIntent().getLongExtra("date", 0L);
        String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(date * 1000));
        TextView dateView = (TextView) _$_findCachedViewById(R.id.tvDate);
        dateView.setText("\u5230\u671f\u65f6\u95f4:" + dateText);
    }
    
    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyServiceActivity.this.finish();
            }
        });
    }
    
    @Override
    public void initData(@Nullable
    Bundle savedInstanceState) {
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_my_service;
    }
    
    public MyServiceActivity() {
        super();
    }
    
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
