/*
 * Shows the signed-in account's nickname, bound phone and login platform, and sends taps on to
 * password change, nickname editing, phone binding or logout. initViews looks up the views,
 * initData fills them once from the "sp_setting" preferences and AppConfig, and bindListeners
 * wires them; onResume refreshes only the nickname. The password, nickname and phone actions check
 * AppConfig.token first. The ButterKnife binder created in initViews is released in onDestroy.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b7.LogoutListener;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.BindActivity;
import com.syvenex.jrwx.activity.EditNameActivity;
import com.syvenex.jrwx.activity.LoginActivity;
import com.syvenex.jrwx.activity.UserModifyPswActivity;
import com.syvenex.jrwx.view.shape.RTextView;

import app.quota.AppConfig;

import lf.e_2;

import app.util.ToastUtils;

import com.syvenex.jrwx.util.SharedPreferencesHelper;

public class AccountManageActivity extends BaseActivity {
    /**
     * Set in initViews and released in onDestroy, which null-checks it in case initViews never
     * ran.
     */
    public Unbinder unbinder;
    public ImageView topLeftIcon;
    public TextView titleText;
    public TextView nicknameText;
    public LinearLayout phoneLayout;
    public ImageView phoneIcon;
    public TextView phoneText;
    public ImageView platformIcon;
    public RTextView logoutButton;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_account_manage;
    }

    @Override
    public void initViews(@e_2 Bundle savedInstanceState) {
        // ButterKnife binding is what wires the @OnClick method changePwd; every other view here
        // is looked up by hand.
        unbinder = ButterKnife.bind(this);
        topLeftIcon = findViewById(R.id.iv_topLeft);
        titleText = findViewById(R.id.tv_topTitle);
        titleText.setText("账号管理");
        nicknameText = findViewById(R.id.tv_acount_nickname);
        phoneLayout = findViewById(R.id.ll_acount_phone);
        phoneIcon = findViewById(R.id.iv_acount_phone);
        phoneText = findViewById(R.id.tv_acount_phone);
        platformIcon = findViewById(R.id.iv_acount_plateform);
        logoutButton = findViewById(R.id.rtv_account_login_out);
    }

    /**
     * With no token it shows a login toast, opens LoginActivity and returns early, so
     * UserModifyPswActivity is not started as well.
     */
    @OnClick(2131231416)
    public void changePwd() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            ToastUtils.show(this, "请登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, UserModifyPswActivity.class));
    }

    @Override
    public void initData() {
        // The login type defaults to -1 when nothing is stored; 0, 1 and 2 each pick a platform
        // icon, and any other value, the default included, leaves platformIcon as it is.
        final int loginType = new SharedPreferencesHelper(MyApplication.context, "sp_setting").getInt("loginType", -1);
        if (loginType == 0) {
            platformIcon.setImageResource(R.mipmap.v2_icon_plateform_kt);
        } else if (loginType == 1) {
            platformIcon.setImageResource(R.mipmap.v2_icon_plateform_hexun);
        } else if (loginType == 2) {
            platformIcon.setImageResource(R.mipmap.v2_icon_plateform_sina);
        }
        // With a bound phone the row shows the number and is disabled, so its click listener never
        // opens BindActivity, and the arrow is made INVISIBLE so it keeps its space; otherwise the
        // row invites binding.
        if (!TextUtils.isEmpty(AppConfig.phone)) {
            phoneText.setText(AppConfig.phone);
            phoneLayout.setEnabled(false);
            phoneIcon.setVisibility(View.INVISIBLE);
        } else {
            phoneText.setText("去绑定");
            phoneIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindListeners() {
        topLeftIcon.setOnClickListener(v -> finish());
        // Unlike the nickname and phone rows, an empty token here prompts a login instead of
        // ignoring the tap.
        findViewById(R.id.ll_acount_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.show(AccountManageActivity.this, "请登录");
                    startActivity(new Intent(AccountManageActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(AccountManageActivity.this, UserModifyPswActivity.class));
                }
            }
        });
        // Passes the current AppConfig.nickname as the "name" extra; without a token the tap does
        // nothing.
        nicknameText.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.token)) return;
            Intent editNameIntent = new Intent(AccountManageActivity.this, EditNameActivity.class);
            editNameIntent.putExtra("name", AppConfig.nickname);
            startActivity(editNameIntent);
        });
        phoneLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.token)) return;
            Intent bindIntent = new Intent(AccountManageActivity.this, BindActivity.class);
            startActivity(bindIntent);
        });
        // The confirm button hands the click to LogoutListener with this activity; the cancel
        // button has no listener, so it only closes the dialog.
        logoutButton.setOnClickListener(v -> {
            new android.app.AlertDialog.Builder(AccountManageActivity.this, R.style.DialogFitWidth).setTitle("提示")
                    .setMessage("您确定退出？")
                    .setPositiveButton("确定", new LogoutListener(AccountManageActivity.this))
                    .setNegativeButton("取消", null).show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a name changed in EditNameActivity shows when the user
        // comes back.
        nicknameText.setText(AppConfig.nickname);
    }

    @Override
    public void onDestroy() {
        // Unbinds before super.onDestroy so ButterKnife drops its view references while the
        // activity is still intact.
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
