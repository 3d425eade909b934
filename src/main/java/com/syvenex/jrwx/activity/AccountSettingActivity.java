/*
 * Settings screen with two entries. The account entry sends a user without a token to
 * LoginActivity and otherwise shows a confirmation dialog, and the pay entry opens
 * WXPayEntryActivity. The dialog is inflated and wired only on the first tap and then kept in
 * accountDialog, so later taps just show it again. initData sets the title and reads strategyId
 * from the launching intent.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;
import base.ConfirmClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

import app.quota.AppConfig;

import i.c_2;

/**
 * 账号设置页面
 */

public class AccountSettingActivity extends BaseActivity {
    public TextView titleText;
    public TextView accountButton;
    public TextView payButton;
    public c_2 accountDialog = null;
    public long strategyId;
    @Override
    public void setListeners() {
        accountButton.setOnClickListener(v -> {
            if(TextUtils.isEmpty(AppConfig.token)){
                startActivity(new Intent(AccountSettingActivity.this,LoginActivity.class));
            }else{
                // Building the dialog only once keeps the confirm and cancel listeners attached to
                // a single dialog instance that every later tap reuses.
                if(accountDialog==null){
                    View dialogView = View.inflate(AccountSettingActivity.this, R.layout.dialog_custom_account, null);
                    View mCancle = dialogView.findViewById(R.id.tv_cancle);
                    View mConfirm = dialogView.findViewById(R.id.tv_confirm);
                    accountDialog = new c_2.a_2(AccountSettingActivity.this, R.style.dialogRoundRect).b(dialogView).a();
                    // ConfirmClickListener receives this activity, and what a confirm does is
                    // decided inside that listener.
                    mConfirm.setOnClickListener(new ConfirmClickListener(AccountSettingActivity.this));
                    mCancle.setOnClickListener(v1 -> accountDialog.dismiss());
                    accountDialog.setCancelable(false);
                    accountDialog.show();
                }else{
                    accountDialog.show();
                }
            }
        });

        payButton.setOnClickListener(v -> {
            Intent intent = new Intent(AccountSettingActivity.this, WXPayEntryActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        accountButton = (TextView) findViewById(R.id.tv0);
        payButton = (TextView) findViewById(R.id.tv1);
        titleText = (TextView)findViewById(R.id.tv_topTitle);
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initData() {
        titleText.setText("设置");
        // Falls back to 0 when the intent carries no strategyId extra.
        strategyId = getIntent().getLongExtra("strategyId", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void resetState() {

    }
}
