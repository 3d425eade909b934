/*
 * Shows the about screen: a fixed title, the installed app's version name from the package
 * manager, a row that opens FreeDutyActivity, and a record-filing label that opens a web page.
 * initData and initEvent write to the view fields that initView looks up, so both need initView to
 * have run first.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public TextView versionView;
    public TextView beianView;

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        findViewById(R.id.rl).setOnClickListener(v -> {
            startActivity(new Intent(AboutActivity.this, FreeDutyActivity.class));
        });

        titleView = (TextView) findViewById(R.id.tv_topTitle);
        versionView = (TextView) findViewById(R.id.tv_version_num);
        beianView = (TextView) findViewById(R.id.tvBeian);
    }

    @Override
    public void initData() {
        titleView.setText("版本");

        try {
            // Looks up this app's own package with no extra flags; if the lookup throws, the stack
            // trace is printed and the version label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionView.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        beianView.setOnClickListener(v -> {

            WebViewActivity.startWithUrl(this,"https://beian.miit.gov.cn/", "备案信息");
        });
    }

    @Override
    public void initExtra() {

    }
}
