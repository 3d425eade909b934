/*
 * Shows the account screen, whose three labels show either the logged-in state with the stored
 * phone number or a prompt to log in, depending on whether AppConfig.token is empty. onResume
 * redraws these labels each time the screen comes back to the front, so they follow whatever the
 * token holds at that moment. The settings row either opens LoginActivity or asks the user to
 * confirm logging out. A confirmed logout notifies the home screen through EventBus and shows a
 * toast.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.EventHome;

import app.quota.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.util.ToastUtils;

/**
 * 账号管理页面
 */

public class AccountManagerActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleText;
    public TextView loginStatusText;
    public TextView loginInfoText;
    public TextView loginExitText;
    public RelativeLayout settingRow;
    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats both a null and an empty token as logged out.
        if(!TextUtils.isEmpty(AppConfig.token)){
            loginStatusText.setText("已登录");
            loginInfoText.setText(AppConfig.phone);
            loginExitText.setText("退出");
        }else{
            loginStatusText.setText("未登录");
            loginInfoText.setText("请您用手机号");
            loginExitText.setText("登录");
        }
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same token test as onResume to choose between opening the login
                // screen and showing the logout confirmation.
                if(TextUtils.isEmpty(AppConfig.token)){
                    startActivity(new Intent(AccountManagerActivity.this,LoginActivity.class));
                }else{
                    // The cancel button is given no listener, so pressing it only closes the
                    // dialog.
                    new AlertDialog.Builder(AccountManagerActivity.this)
                            .setTitle("退出登录")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //通知首页
                                    EventBus.getDefault().post(new EventHome(2));
                                    // Only the labels are reset here. This handler leaves
                                    // AppConfig.token as it is, and the next onResume reads it
                                    // again.
                                    loginStatusText.setText("未登录");
                                    loginInfoText.setText("请您用手机号");
                                    loginExitText.setText("登录");

                                    // The toast appears once the labels are already reset, while
                                    // the positive button closes the dialog.
                                    ToastUtils.showText(AccountManagerActivity.this, "已退出");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    /**
     * Binds the views that onResume and the click handlers use, so it must run before both of
     * them.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton= (ImageView)findViewById(R.id.iv_topLeft);
        titleText=(TextView)findViewById(R.id.tv_topTitle);
        loginStatusText = (TextView) findViewById(R.id.tv_login_status);
        loginInfoText = (TextView) findViewById(R.id.tv_login_info);
        loginExitText = (TextView) findViewById(R.id.tv_login_exit);
        settingRow = (RelativeLayout) findViewById(R.id.rl_setting_account_manager);
        titleText=(TextView)findViewById(R.id.tv_topTitle);
        backButton.setImageResource(R.mipmap.back_arrow);
        titleText.setText("账号管理");

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }
}
