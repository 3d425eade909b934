/*
 * Shows one news item whose title, source, date and body arrive as string extras on the launching
 * intent, with a fixed top title and a back arrow that closes the screen.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class NewsDetailActivity extends BaseActivity {

    public TextView titleTopView;
    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public TextView contentView;

    @Override
    public void initView(Bundle savedInstanceState) {
        titleTopView = findViewById(R.id.tv_topTitle);
        titleView = findViewById(R.id.tv0);
        sourceView = findViewById(R.id.tv1);
        dateView = findViewById(R.id.tv2);
        contentView = findViewById(R.id.tv3);

        titleTopView.setText("新闻详情");
        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Reads the extras keyed title, date, from and content. The views they are written into
        // are the fields set in initView, so initView must have run first or those fields are
        // null.
        String title = getIntent().getStringExtra("title");
        String date = getIntent().getStringExtra("date");
        String from = getIntent().getStringExtra("from");
        String content = getIntent().getStringExtra("content");

        titleView.setText(title);
        sourceView.setText(from);
        dateView.setText(date);
        contentView.setText(content);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_new_detail;
    }
}
