/*
 * Shows an About screen. initViews binds the title and version views, makes the back icon finish
 * the activity and makes the row open FreeDutyActivity. initData then fills in the title and this
 * app's version name.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

public class AboutActivity extends BaseActivity {


    public ImageView backIcon;
    public TextView titleText;
    public TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        titleText = (TextView) findViewById(R.id.tv_topTitle);
        versionText = (TextView) findViewById(R.id.tv_version_num);

        findViewById(R.id.iv_topLeft).setOnClickListener(view -> finish());
        findViewById(R.id.rl).setOnClickListener(view -> {
            Intent intent = new Intent(this,FreeDutyActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public void setListeners() {


    }

    @Override
    public void initData() {
        titleText.setText("版本");
        try {
            // The versionName is read from this app's own package info. If the lookup throws
            // NameNotFoundException, the stack trace is printed and versionText keeps its layout
            // text.
            String version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void resetState() {

    }
}
