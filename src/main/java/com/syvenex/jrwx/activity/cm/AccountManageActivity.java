/*
 * Account management screen: it shows the nickname, bound phone, login-platform icon and whether a
 * password is set, and routes taps to the password, nickname and phone-binding screens. Account
 * deletion and logout go through confirmation dialogs whose confirm buttons get this activity. The
 * password check runs again on every onResume, so the label updates when the user comes back from
 * another screen. The static helpers give code outside the class access to isLoggedIn, pwdView and
 * the private logout.
 */
package com.syvenex.jrwx.activity.cm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.UserModifyPswActivity;
import com.syvenex.jrwx.model.BaseObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.view.shape.RTextView;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import ui.callback.LogoutCancelListener;
import ui.callback.LogoutConfirmListener;

import org.greenrobot.eventbus.EventBus;


public class AccountManageActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public TextView nicknameView;
    public LinearLayout phoneLayout;
    public ImageView phoneArrow;
    public TextView phoneView;
    public ImageView platformIcon;
    public RTextView logoutButton;//注销
    public TextView pwdView;
    public Unbinder unbinder;

    /**
     * Starts true, then onResume sets it to whether the server reports a password for the token (a
     * null reply counts as false). setLoggedIn can also overwrite it.
     */
    public boolean isLoggedIn = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // ButterKnife is bound and the views are also looked up by id; the Unbinder kept here is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);

        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        titleView.setText("账号管理");
        nicknameView = (TextView) findViewById(R.id.tv_acount_nickname);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_acount_phone);
        phoneArrow = (ImageView) findViewById(R.id.iv_acount_phone);
        phoneView = (TextView) findViewById(R.id.tv_acount_phone);
        platformIcon = (ImageView) findViewById(R.id.iv_acount_plateform);
        logoutButton = (RTextView) findViewById(R.id.rtv_account_login_out);
        pwdView = (TextView) findViewById(R.id.tv_acount_pwd);
    }

    @Override
    public void onDestroy() {

        // unbinder is only set once initView has run, so it may still be null here.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading AppConfig.nickname on each resume picks up a name saved by EditNameActivity,
        // which updates that field before it finishes.
        nicknameView.setText(AppConfig.nickname);

        // 查询是否已设置密码
        AppUtils.showPleaseWait(this);
        // The progress shown above is dismissed only in onResult.
        new ApiTask<Boolean>(getTag()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                return ApiClient.courseApi.hasPassword(AppConfig.token);
            }

            @Override
            public void onResult(@Nullable Boolean isValid) {
                AppUtils.dismissProgress();
                // A null or false reply means no password, so the row offers "设置" (set); true
                // offers "修改" (modify).
                isLoggedIn = isValid != null && isValid;

                if (isValid != null && isValid) {
                    pwdView.setText("修改");
                } else {
                    pwdView.setText("设置");
                }
            }
        }.run();
    }

    @Override
    public void initData() {

        // loginType comes from the "sp_setting" prefs and defaults to -1. Only 0, 1 and 2 pick a
        // platform icon; any other value keeps the layout's image.
        int loginType = new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").getInt("loginType", -1);
        if (loginType == 0) {
            platformIcon.setImageResource(R.mipmap.v2_icon_plateform_kt);
        } else if (loginType == 1) {
            platformIcon.setImageResource(R.mipmap.v2_icon_plateform_hexun);
        } else if (loginType == 2) {
            platformIcon.setImageResource(R.mipmap.v2_icon_plateform_sina);
        }

        // With a bound phone, the number is shown and the row is disabled so it can't be tapped.
        // INVISIBLE hides the arrow but keeps its space. With no phone, the row prompts the user
        // to bind one.
        if (!TextUtils.isEmpty(AppConfig.phone)) {
            phoneView.setText(AppConfig.phone);
            phoneLayout.setEnabled(false);
            phoneArrow.setVisibility(View.INVISIBLE);
        } else {
            phoneView.setText("去绑定");
            phoneArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(v -> finish());

        findViewById(R.id.ll_acount_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no token, the user gets a toast and the login screen instead of the
                // password screen.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(AccountManageActivity.this,"请登录");
                    // 返回登录页面
                    startActivity(new Intent(AccountManageActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(AccountManageActivity.this, UserModifyPswActivity.class));
                }
            }
        });

        nicknameView.setOnClickListener(v -> {

            // Without a token the tap is ignored silently. Otherwise the current nickname goes to
            // EditNameActivity in the "name" extra, which that screen reads to prefill its field.
            if (TextUtils.isEmpty(AppConfig.token)) {
                return;
            }

            Intent intent = new Intent(AccountManageActivity.this, EditNameActivity.class);
            intent.putExtra("name", AppConfig.nickname);
            startActivity(intent);
        });

        phoneLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConfig.token)) {
                return;
            }

            startActivity(new Intent(AccountManageActivity.this, BindActivity.class));
        });

        // Account-deletion prompt; its confirm button is handled by LogoutCancelListener, which
        // receives this activity. "取消" (cancel) only closes the dialog.
        findViewById(R.id.ll_account_close).setOnClickListener(v -> new AlertDialog.Builder(AccountManageActivity.this,R.style.DialogFitWidth)
                .setTitle("提示")
                .setMessage("注销账号后，该账号将不可登录。是否确定注销账号？")
                .setPositiveButton("确定", new LogoutCancelListener(AccountManageActivity.this))
                .setNegativeButton("取消", null)
                .show());

        // Logout prompt; its confirm button is handled by LogoutConfirmListener with this
        // activity.
        logoutButton.setOnClickListener(v -> {
            new AlertDialog.Builder(this,R.style.DialogFitWidth).setTitle("提示")
                    .setMessage("您确定退出？")
                    .setPositiveButton("确定", new LogoutConfirmListener(AccountManageActivity.this))
                    .setNegativeButton("取消", null)
                    .show();
        });

    }

    @Override
    public int getLayout() {
        return R.layout.v2_activity_account_manage;
    }

    /**
     * Returns its argument unchanged, so a caller can use the value it just stored.
     */
    public static boolean setLoggedIn(AccountManageActivity activity, boolean isLoggedIn) {
        activity.isLoggedIn = isLoggedIn;
        return isLoggedIn;
    }

    /**
     * The only route shown here from outside the class to the private logout.
     */
    public static void startLogout(AccountManageActivity activity) {
        activity.logout();
    }

    public static TextView getPwdView(AccountManageActivity activity) {
        return activity.pwdView;
    }

    /**
     * Asks the server to cancel the account for the current token. The steps after that run only
     * when the reply's info is exactly "true": post EventHome(17), show a toast, clear WebView
     * cookies, remove the WeChat authorization and finish. A null reply only dismisses the
     * progress.
     */
    private void logout() {
        AppUtils.showPleaseWait(this);
        new ApiTask<BaseObject>(true) {
            @Nullable
            @Override
            public BaseObject doInBackground() throws ApiException {
                return ApiClient.courseApi.cancelAccount(AppConfig.token);
            }

            @Override
            public void onResult(@Nullable BaseObject o) {
                AppUtils.dismissProgress();
                if (o == null) {
                    return;
                }
                // The isEmpty check comes first so a null info never reaches equals.
                if (!TextUtils.isEmpty(o.info) && o.info.equals("true")){
                    EventHome eventMessage = new EventHome(17);
                    EventBus.getDefault().post(eventMessage);
                    ToastUtils.showText(AccountManageActivity.this,"已注销");
                    // If clearing cookies or removing the WeChat account throws, the exception is
                    // swallowed and finish is skipped, so the screen stays open.
                    try {
                        // 清除 Cookie 并移除微信授权
                        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean value) {
                            }
                        });
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.removeAccount(true);
                        finish();
                    } catch (Exception e) {
                    }
                }
            }
        }.run();
    }

}
