/*
 * Shows a static disclaimer page from activity_free_duty. initData sets the title, and initEvent
 * makes the top-left image finish the activity.
 */
package com.syvenex.jrwx.activity.cm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;


import com.syvenex.jrwx.activity.base.BaseActivity;

/**
 * 免责声明
 */
public final class FreeDutyActivity extends BaseActivity {


    @Override
    public int getLayout() {
        return R.layout.activity_free_duty;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // activity_free_duty must contain views with these R.id ids. Otherwise
        // findViewById returns null and setText throws.
        TextView titleView = (TextView) findViewById(R.id.tv_topTitle);
        titleView.setText("免责声明");
    }

    @Override
    public void initEvent() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_topLeft);
        // Tapping the back icon only finishes the activity. Nothing is saved or returned to the
        // caller.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FreeDutyActivity.this.finish();
            }
        });
    }
}
