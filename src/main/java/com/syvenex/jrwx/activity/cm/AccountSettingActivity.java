/*
 * Settings screen with two actions. The first makes sure the user is logged in, then shows a
 * confirmation dialog whose confirm view is handled by AccountResetClickListener. The second opens
 * WXPayEntryActivity. strategyId comes from the launching intent, and the static getters expose it
 * and the dialog to code outside the class, such as the listener that receives this activity.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.R;

import com.syvenex.jrwx.activity.base.BaseActivity;
import app.quota.AppConfig;

import ui.callback.AccountResetClickListener;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

public class AccountSettingActivity extends BaseActivity {

    public TextView actionButton;
    public TextView wechatButton;
    public TextView titleView;

    public long strategyId;

    @Override
    public int getLayout() {
        return R.layout.activity_account_setting;
    }

    /**
     * Stays null until the first tap on actionButton builds it; after that the same dialog is
     * shown again.
     */
    public AlertDialog confirmDialog = null;

    public static AlertDialog getConfirmDialog(AccountSettingActivity activity) {
        return activity.confirmDialog;
    }

    public static long getStrategyId(AccountSettingActivity activity) {
        return activity.strategyId;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        actionButton = (TextView) findViewById(R.id.tv0);
        wechatButton = (TextView) findViewById(R.id.tv1);
        titleView = (TextView) findViewById(R.id.tv_topTitle);

        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        titleView.setText("设置");
        // Defaults to 0 when the launching intent has no "strategyId" extra.
        strategyId = getIntent().getLongExtra("strategyId", 0);
    }

    @Override
    public void initEvent() {

        actionButton.setOnClickListener(v -> {

            if (TextUtils.isEmpty(AppConfig.token)) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            // The dialog and its listeners are built only once; later taps just show the existing
            // dialog.
            if (confirmDialog == null) {

                View layout = View.inflate(this, R.layout.dialog_custom_account, null);
                View cancelView = layout.findViewById(R.id.tv_cancle);
                View confirmView = layout.findViewById(R.id.tv_confirm);

                confirmDialog = new AlertDialog.Builder(this, R.style.dialogRoundRect).setView(layout).create();

                confirmView.setOnClickListener(new AccountResetClickListener(this));
                cancelView.setOnClickListener(v0 -> {
                    confirmDialog.dismiss();
                });

                // Not cancelable, so the back key or an outside touch won't close it; only the
                // cancel view, or whatever the confirm listener does, can.
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            } else {
                confirmDialog.show();
            }
        });

        wechatButton.setOnClickListener(v -> startActivity(new Intent(this, WXPayEntryActivity.class)));
    }

    @Override
    public void initExtra() {

    }

}
