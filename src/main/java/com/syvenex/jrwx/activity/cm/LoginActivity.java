/*
 * Runs the sign-in screen, which offers login by phone number and SMS code, login by account and
 * password, and several third-party logins, each behind an agreement checkbox. Views are looked up
 * through findView, which caches them in viewCache. initView starts the one-key login helper,
 * wires the third-party buttons and marks the login type stored in preferences. initEvent wires
 * the code request, both credential logins, the tab switches, and the register and policy links.
 * Credential logins save the user and then either force phone binding or finish, while third-party
 * flows go through ThirdLoginActivity and end in onActivityResult.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.view.CountDownTextView;
import com.syvenex.jrwx.view.shape.RLinearLayout;
import com.syvenex.jrwx.view.shape.RTextView;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import app.api.AccountApi;
import app.api.ApiClient;

import app.common.OneKeyLoginHelper;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;

import app.quota.AppConfig;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.keyboard.KeyboardUtil;

import app.exception.ApiException;

import java.net.URLEncoder;
import java.util.HashMap;

public final class LoginActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult. Register
     * uses 1 and every third-party entry point uses 0, so the two flows can be told apart when a
     * result comes back.
     */
    public static final int requestCodeRegister = 1;
    public static final int requestCodeThirdLogin = 0;
    /**
     * Lazily created map from view id to the View that findViewById returned for it. findView
     * fills it and clearViewCache empties it.
     */
    public HashMap viewCache;
    public String platform_name = "";
    /**
     * Singleton holder whose getters return the two request-code constants. The click listeners
     * read the codes through it rather than through the fields directly.
     */
    public static final Companion Companion = new Companion();
    public static final String weixinPlatform = "weixin";
    public static final String weiboPlatform = "weibo";
    public static final String qqPlatform = "qq";

    /**
     * Holds no state; it only returns the static request codes of the outer class.
     */
    public static final class Companion {
        public Companion() {
        }

        /** Request code used when starting ThirdLoginActivity. */
        public final int getRequestCodeThirdLogin() {
            return LoginActivity.requestCodeThirdLogin;
        }

        /** Request code used when starting RegisterActivity. */
        public final int getRequestCodeRegister() {
            return LoginActivity.requestCodeRegister;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getLayout() {
        // The layout must contain every id that initView and initEvent look up, because each
        // result is cast and used without a null check.
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle bundle) {
        // Starts the one-key login helper. On its success callback, the phone field is filled from
        // AppConfig.phone, so the phone-and-code form is pre-populated.
        new OneKeyLoginHelper(this, new OneKeyLoginHelper.LoginCallback() {
            @Override
            public final void onLoginSuccess() {
                ((EditText) LoginActivity.this.findView(R.id.etPhone)).setText(AppConfig.phone);
            }
        }).startLogin();
        // Reads the last login type from the sp_setting preferences, defaulting to -1. The branch
        // at the end of this method maps 0, 1 and 2 to a marker image, so the default of -1 shows
        // no marker.
        int loginType = new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").getInt("loginType", -1);
        // Sets the top bar title to the app name.
        TextView tv_topTitle = (TextView) findView(R.id.tv_topTitle);
        tv_topTitle.setText(getResources().getString(R.string.app_name));
        ((ImageView) findView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginActivity.this.finish();
            }
        });
        // Opens ThirdLoginActivity on the QQ authorize page, but only after checkProto confirms
        // the first agreement checkbox. The result returns with the third-login request code.
        View findViewById = findViewById(R.id.tv_qq);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean checkProto;
                checkProto = LoginActivity.this.checkProto();
                if (checkProto) {
                    Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                    intent.putExtra("url", "http://login.tradeapp.example/login/authorize/qq?origin=mobile");
                    LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getRequestCodeThirdLogin());
                }
            }
        });
        // The WeChat button checks chbProto1 rather than chbProto, and on failure shakes
        // ll_proto1. It authorizes through the ShareSDK client via author instead of opening a web
        // page, and only when isClientValid reports the client is usable; otherwise it shows the
        // unavailable-client toast.
        View findViewById2 = findViewById(R.id.tv_wechat);
        findViewById2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatCheckBox chbProto1 = (AppCompatCheckBox) LoginActivity.this.findView(R.id.chbProto1);
                if (chbProto1.isChecked()) {
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    if (platform.isClientValid()) {
                        LoginActivity.this.author(platform);
                        return;
                    } else {
                        ToastUtils.showTextResource(LoginActivity.this.getApplication(), R.string.ssdk_wechat_client_inavailable);
                        return;
                    }
                }
                StockUtils.shakeView((LinearLayout) LoginActivity.this.findView(R.id.ll_proto1));
                ToastUtils.showCenteredMessage("请先阅读并同意下方用户协议");
            }
        });
        // Opens the Weibo authorize page when chbProto1 is checked. Unlike the other gates, it
        // only shows the agreement toast on failure and does not shake a view.
        View findViewById3 = findViewById(R.id.tv_weibo);
        findViewById3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatCheckBox chbProto1 = (AppCompatCheckBox) LoginActivity.this.findView(R.id.chbProto1);
                if (chbProto1.isChecked()) {
                    Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                    intent.putExtra("url", "http://login.tradeapp.example/login/authorize/weibo?origin=mobile");
                    LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getRequestCodeThirdLogin());
                    return;
                }
                ToastUtils.showCenteredMessage("请先阅读并同意下方用户协议");
            }
        });
        // Gated by checkProto. It records AppConfig.loginType = 1 before launching, so the global
        // login type reflects this entry point even if the user backs out of ThirdLoginActivity.
        View findViewById4 = findViewById(R.id.rll_login_by_hexun);
        findViewById4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean checkProto;
                checkProto = LoginActivity.this.checkProto();
                if (checkProto) {
                    AppConfig.loginType = 1;
                    Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                    intent.putExtra("url", "http://login.tradeapp.example/login/authorize/hexun?origin=mobile");
                    LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getRequestCodeThirdLogin());
                }
            }
        });
        // Same flow as the previous button, but it records AppConfig.loginType = 2 and opens a
        // different authorize page.
        View findViewById5 = findViewById(R.id.rll_login_by_sina);
        findViewById5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean checkProto;
                checkProto = LoginActivity.this.checkProto();
                if (checkProto) {
                    AppConfig.loginType = 2;
                    Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                    intent.putExtra("url", "http://login.tradeapp.example/login/authorize/finance?origin=mobile");
                    LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getRequestCodeThirdLogin());
                }
            }
        });
        // Mark the login type that was used last time
        if (loginType == 0) {
            ImageView iv_kt = (ImageView) findView(R.id.iv_kt);
            // A visibility of 0 is View.VISIBLE. Only one of the three marker images is shown, and
            // any other stored value, such as the default -1, leaves all three as laid out.
            iv_kt.setVisibility(0);
        } else if (loginType == 1) {
            ImageView iv_hexun = (ImageView) findView(R.id.iv_hexun);
            iv_hexun.setVisibility(0);
        } else if (loginType == 2) {
            ImageView iv_sina_cj = (ImageView) findView(R.id.iv_sina_cj);
            iv_sina_cj.setVisibility(0);
        }
    }

    /**
     * Wires the rest of the controls. Both credential logins use the button's alpha as an
     * in-flight flag: it is set to 0.8 when a request starts and restored to 1.0 in the result
     * handler. A tap while alpha is below 1 is therefore ignored, which prevents double
     * submission.
     */
    @Override
    public void initEvent() {
        ((CountDownTextView) findView(R.id.ctvCode)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText etPhone = (EditText) LoginActivity.this.findView(R.id.etPhone);
                // Returns early when the phone field is empty. How the user is told is left to
                // StockUtils.isAnyInputEmpty.
                if (StockUtils.isAnyInputEmpty(new EditText[]{etPhone})) {
                    return;
                }
                KeyboardUtil.hideKeyboard((EditText) LoginActivity.this.findView(R.id.etPhone));
                // Requests an SMS code for the phone number as typed, without trimming. Only a
                // non-null true result shows the sent toast and starts the countdown on the code
                // view with 120. A null or false result leaves the view clickable with no message
                // here.
                new ApiTask<Boolean>(LoginActivity.this.getTaskContext()) {
                    @Override
                    public Boolean doInBackground() throws ApiException {
                        ApiClient apiClient = ApiClient.courseApi;
                        EditText etPhone2 = (EditText) LoginActivity.this.findView(R.id.etPhone);
                        return apiClient.sendVerifyCode(etPhone2.getText().toString());
                    }

                    @Override
                    public void onResult(Boolean bool) {
                        if (bool != null && bool.booleanValue()) {
                            ToastUtils.showText(LoginActivity.this.getApplicationContext(), "发送成功");
                            ((CountDownTextView) LoginActivity.this.findView(R.id.ctvCode)).startCountDown(120L);
                        }
                    }
                }.run();
            }
        });
        ((RTextView) findView(R.id.tv_btnPhone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Hides the keyboard for et_name first, then gates on checkProto. The code and
                // phone fields are only checked after the agreement passes.
                KeyboardUtil.hideKeyboard((EditText) LoginActivity.this.findView(R.id.et_name));
                boolean checkProto = LoginActivity.this.checkProto();
                if (checkProto) {
                    KeyboardUtil.hideKeyboard((EditText) LoginActivity.this.findView(R.id.etPhone));
                    Button btnPhone = (Button) LoginActivity.this.findView(R.id.btnPhone);
                    // Continues only when btnPhone is fully opaque. While a login started here is
                    // pending, its alpha is 0.8, so 0.8 < 1 and the tap does nothing. The alpha
                    // read and changed here belongs to btnPhone, not to the tv_btnPhone view that
                    // received the click.
                    if (!(btnPhone.getAlpha() < ((float) 1))) {
                        EditText etPhone = (EditText) LoginActivity.this.findView(R.id.etPhone);
                        EditText etCode = (EditText) LoginActivity.this.findView(R.id.etCode);
                        if (StockUtils.isAnyInputEmpty(new EditText[]{etPhone, etCode})) {
                            return;
                        }
                        Button btnPhone2 = (Button) LoginActivity.this.findView(R.id.btnPhone);
                        // Marks the request as in flight and shows the loading dialog. Both are
                        // undone at the start of onLoginResult, whatever the outcome.
                        btnPhone2.setAlpha(0.8f);
                        KeyboardUtil.hideKeyboard((EditText) LoginActivity.this.findView(R.id.etPhone));
                        AppUtils.showLoading(LoginActivity.this, "正在登录...");
                        new ApiTask<String>(LoginActivity.this.getTaskContext()) {
                            // Handles the token returned by doInBackground. It restores the button
                            // and dismisses the progress dialog first, and an empty token stops
                            // there. When AppConfig.phone is empty, it sends the token to
                            // BindActivity with forceBind set and finishes this screen. Otherwise
                            // it shows the success toast and finishes.
                            public void onLoginResult(String str) {
                                Button btnPhone3 = (Button) LoginActivity.this.findView(R.id.btnPhone);
                                btnPhone3.setAlpha(1.0f);
                                AppUtils.dismissProgress();
                                if (TextUtils.isEmpty(str)) {
                                    return;
                                }
                                // Tests the global AppConfig.phone, not the phone in the response.
                                // This branch therefore depends on what saveLoginUser or earlier
                                // code left in AppConfig.
                                if (TextUtils.isEmpty(AppConfig.phone)) {
                                    ToastUtils.showText(LoginActivity.this.getApplication(), "请绑定手机号");
                                    Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                                    intent.putExtra("forceBind", true);
                                    intent.putExtra("token", str);
                                    LoginActivity.this.startActivity(intent);
                                    // Finishing after starting BindActivity removes this screen
                                    // from the back stack, so the user cannot return to it without
                                    // binding first.
                                    LoginActivity.this.finish();
                                    return;
                                }
                                ToastUtils.showTextResource(LoginActivity.this.getApplication(), R.string.logon_successfull);
                                StockUtils.hideKeyboard(LoginActivity.this);
                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onResult(String str) {
                                onLoginResult(str);
                            }

                            @Override
                            public String doInBackground() throws ApiException {
                                UserSigninList.InfoEntity infoEntity;
                                // Starts as null so that a null response or a missing token entity
                                // yields null, which onLoginResult treats as failure.
                                String str = null;
                                ApiClient apiClient = ApiClient.courseApi;
                                EditText etPhone2 = (EditText) LoginActivity.this.findView(R.id.etPhone);
                                String obj = etPhone2.getText().toString();
                                EditText etCode2 = (EditText) LoginActivity.this.findView(R.id.etCode);
                                // Sends the phone as typed and the code, both untrimmed. The
                                // returned UserSigninList carries both the token and the user
                                // info.
                                UserSigninList signInWithCode = apiClient.signInWithCode(obj, etCode2.getText().toString());
                                if (signInWithCode != null) {
                                    UserSigninList.TokenEntity tokenEntity = signInWithCode.token;
                                    if (tokenEntity != null) {
                                        str = tokenEntity.token;
                                    }
                                    // A user is saved only when the token is non-empty, the info
                                    // entity is present and its phone is non-empty. With a token
                                    // but no phone, nothing is saved, yet the token is still
                                    // returned, so onLoginResult may route to BindActivity.
                                    if (!TextUtils.isEmpty(str) && (infoEntity = signInWithCode.info) != null && !TextUtils.isEmpty(infoEntity.phone)) {
                                        UserObject.DataEntity dataEntity = new UserObject.DataEntity();
                                        dataEntity.setAvatar(infoEntity.avatar);
                                        dataEntity.setUsername(infoEntity.nickname);
                                        dataEntity.setId(infoEntity.id);
                                        EditText et_name = (EditText) LoginActivity.this.findView(R.id.etPhone);
                                        // The account is the trimmed phone field, while the phone
                                        // comes from the server's info.
                                        dataEntity.setAccount(et_name.getText().toString().trim());
                                        dataEntity.setPhone(infoEntity.phone);
                                        // Marks that a password still needs to be set when the
                                        // server info has an empty password. This is what
                                        // distinguishes the code login from the password login,
                                        // which does not set this flag.
                                        dataEntity.setmNeedSetPsw(TextUtils.isEmpty(infoEntity.password));
                                        // Persists the token and user before the token is
                                        // returned, so the data is stored by the time
                                        // onLoginResult runs.
                                        StockUtils.saveLoginUser(str, dataEntity);
                                        return str;
                                    }
                                }
                                return str;
                            }
                        }.run();
                    }
                }
            }
        });
        ((TextView) findView(R.id.tvPhone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Switches to the phone tab by enlarging and coloring its label, dimming the
                // account label and moving the underline. A visibility of 4 is INVISIBLE, which
                // keeps the hidden line's space; 8 is GONE.
                TextView tvPhone = (TextView) LoginActivity.this.findView(R.id.tvPhone);
                tvPhone.setTextSize(18.0f);
                ((TextView) LoginActivity.this.findView(R.id.tvPhone)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_blue));
                TextView tvAccount = (TextView) LoginActivity.this.findView(R.id.tvAccount);
                tvAccount.setTextSize(14.0f);
                ((TextView) LoginActivity.this.findView(R.id.tvAccount)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_gray));
                View vLine0 = LoginActivity.this.findView(R.id.vLine0);
                vLine0.setVisibility(0);
                View vLine1 = LoginActivity.this.findView(R.id.vLine1);
                vLine1.setVisibility(4);
                LinearLayout ll_login = (LinearLayout) LoginActivity.this.findView(R.id.ll_login);
                // Hides both the login-choice panel and the account form, leaving only the phone
                // form visible.
                ll_login.setVisibility(8);
                LinearLayout llAccount = (LinearLayout) LoginActivity.this.findView(R.id.llAccount);
                llAccount.setVisibility(8);
                LinearLayout llPhone = (LinearLayout) LoginActivity.this.findView(R.id.llPhone);
                llPhone.setVisibility(0);
            }
        });
        ((TextView) findView(R.id.tv_phone_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Performs the same switch to the phone form as the tvPhone tab, and additionally
                // sets the form title to the phone quick-login text.
                TextView tvPhone = (TextView) LoginActivity.this.findView(R.id.tvPhone);
                tvPhone.setTextSize(18.0f);
                ((TextView) LoginActivity.this.findView(R.id.tvPhone)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_blue));
                TextView tvAccount = (TextView) LoginActivity.this.findView(R.id.tvAccount);
                tvAccount.setTextSize(14.0f);
                ((TextView) LoginActivity.this.findView(R.id.tvAccount)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_gray));
                View vLine0 = LoginActivity.this.findView(R.id.vLine0);
                vLine0.setVisibility(0);
                View vLine1 = LoginActivity.this.findView(R.id.vLine1);
                vLine1.setVisibility(4);
                LinearLayout ll_login = (LinearLayout) LoginActivity.this.findView(R.id.ll_login);
                ll_login.setVisibility(8);
                LinearLayout llAccount = (LinearLayout) LoginActivity.this.findView(R.id.llAccount);
                llAccount.setVisibility(8);
                LinearLayout llPhone = (LinearLayout) LoginActivity.this.findView(R.id.llPhone);
                llPhone.setVisibility(0);
                ((TextView) LoginActivity.this.findView(R.id.tvLoginTitle)).setText("手机号快捷登录");
            }
        });
        ((TextView) findView(R.id.tvAccount)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The reverse switch: it highlights the account tab and shows ll_login, the panel
                // with the login-type choices, instead of llAccount. The account form itself is
                // only revealed by the rll_login_by_kt button.
                TextView tvPhone = (TextView) LoginActivity.this.findView(R.id.tvPhone);
                tvPhone.setTextSize(14.0f);
                ((TextView) LoginActivity.this.findView(R.id.tvPhone)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_gray));
                TextView tvAccount = (TextView) LoginActivity.this.findView(R.id.tvAccount);
                tvAccount.setTextSize(18.0f);
                ((TextView) LoginActivity.this.findView(R.id.tvAccount)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_blue));
                View vLine0 = LoginActivity.this.findView(R.id.vLine0);
                vLine0.setVisibility(4);
                View vLine1 = LoginActivity.this.findView(R.id.vLine1);
                vLine1.setVisibility(0);
                LinearLayout ll_login = (LinearLayout) LoginActivity.this.findView(R.id.ll_login);
                ll_login.setVisibility(0);
                LinearLayout llAccount = (LinearLayout) LoginActivity.this.findView(R.id.llAccount);
                llAccount.setVisibility(8);
                LinearLayout llPhone = (LinearLayout) LoginActivity.this.findView(R.id.llPhone);
                llPhone.setVisibility(8);
            }
        });
        ((TextView) findView(R.id.tv_forget)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reuses RegisterActivity in forgot-password mode through the isForget extra. It
                // is started without a request code, so its result never reaches onActivityResult.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("isForget", true);
                LoginActivity.this.startActivity(intent);
            }
        });
        ((TextView) findView(R.id.tv_register1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Registration is started for a result. onActivityResult then closes this screen
                // when registration ends with RESULT_OK.
                LoginActivity.this.startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), LoginActivity.Companion.getRequestCodeRegister());
            }
        });
        ((TextView) findView(R.id.tv_login_regist)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginActivity.this.startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), LoginActivity.Companion.getRequestCodeRegister());
            }
        });
        ((RTextView) findView(R.id.btn_logon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The password login gates on chbProto1, so it uses the second checkbox group,
                // like the WeChat and Weibo buttons, rather than checkProto.
                KeyboardUtil.hideKeyboard((EditText) LoginActivity.this.findView(R.id.et_name));
                AppCompatCheckBox chbProto12 = (AppCompatCheckBox) LoginActivity.this.findView(R.id.chbProto1);
                if (!chbProto12.isChecked()) {
                    ToastUtils.showCenteredMessage("请先阅读并同意下方用户协议");
                    StockUtils.shakeView((LinearLayout) LoginActivity.this.findView(R.id.ll_proto1));
                    return;
                }
                KeyboardUtil.hideKeyboard((EditText) LoginActivity.this.findView(R.id.et_name));
                RTextView btn_logon = (RTextView) LoginActivity.this.findView(R.id.btn_logon);
                // Same in-flight guard as the phone login, using btn_logon's own alpha: 0.8 while
                // a request is pending, 1.0 otherwise.
                if (!(btn_logon.getAlpha() < ((float) 1))) {
                    EditText et_name = (EditText) LoginActivity.this.findView(R.id.et_name);
                    EditText et_psw = (EditText) LoginActivity.this.findView(R.id.et_psw);
                    // Requires both the account and the password to be non-empty before any
                    // request is sent.
                    if (StockUtils.isAnyInputEmpty(new EditText[]{et_name, et_psw})) {
                        return;
                    }
                    RTextView btn_logon2 = (RTextView) LoginActivity.this.findView(R.id.btn_logon);
                    btn_logon2.setAlpha(0.8f);
                    AppUtils.showLoading(LoginActivity.this, "正在登录...");
                    // Mirrors the phone login task. The only differences are that the progress
                    // dialog is dismissed before the alpha is restored, and that the credentials
                    // are trimmed.
                    new ApiTask<String>(LoginActivity.this.getTaskContext()) {
                        public void onLoginResult(String str) {
                            AppUtils.dismissProgress();
                            RTextView btn_logon3 = (RTextView) LoginActivity.this.findView(R.id.btn_logon);
                            btn_logon3.setAlpha(1.0f);
                            if (TextUtils.isEmpty(str)) {
                                return;
                            }
                            if (TextUtils.isEmpty(AppConfig.phone)) {
                                ToastUtils.showText(LoginActivity.this.getApplication(), "请绑定手机号");
                                Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                                intent.putExtra("forceBind", true);
                                intent.putExtra("token", str);
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                                return;
                            }
                            ToastUtils.showTextResource(LoginActivity.this.getApplication(), R.string.logon_successfull);
                            StockUtils.hideKeyboard(LoginActivity.this);
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void onResult(String str) {
                            onLoginResult(str);
                        }

                        @Override
                        public String doInBackground() throws ApiException {
                            UserSigninList.InfoEntity infoEntity;
                            ApiClient apiClient = ApiClient.courseApi;
                            EditText et_name2 = (EditText) LoginActivity.this.findView(R.id.et_name);
                            String name = et_name2.getText().toString().trim();
                            EditText et_psw2 = (EditText) LoginActivity.this.findView(R.id.et_psw);
                            // Both the name and the password are trimmed. A password with leading
                            // or trailing spaces is therefore sent without them.
                            String password = et_psw2.getText().toString().trim();
                            UserSigninList signInWithPassword = apiClient.signInWithPassword(name, password);
                            String str = null;
                            if (signInWithPassword != null) {
                                UserSigninList.TokenEntity tokenEntity = signInWithPassword.token;
                                if (tokenEntity != null) {
                                    str = tokenEntity.token;
                                }
                                // Same saving rule as the code login: a non-empty token, non-null
                                // info and a non-empty phone. Here the account is the trimmed name
                                // field, and the needs-password flag is left unset.
                                if (!TextUtils.isEmpty(str) && (infoEntity = signInWithPassword.info) != null && !TextUtils.isEmpty(infoEntity.phone)) {
                                    UserObject.DataEntity dataEntity = new UserObject.DataEntity();
                                    dataEntity.setAvatar(infoEntity.avatar);
                                    dataEntity.setUsername(infoEntity.nickname);
                                    dataEntity.setId(infoEntity.id);
                                    EditText et_name3 = (EditText) LoginActivity.this.findView(R.id.et_name);
                                    dataEntity.setAccount(et_name3.getText().toString().trim());
                                    dataEntity.setPhone(infoEntity.phone);
                                    StockUtils.saveLoginUser(str, dataEntity);
                                    return str;
                                }
                            }
                            return str;
                        }
                    }.run();
                }
            }
        });
        ((RLinearLayout) findView(R.id.rll_login_by_kt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Records loginType 0 and swaps the choice panel for the account form. No
                // agreement check happens here; it is applied later, when btn_logon is tapped.
                AppConfig.loginType = 0;
                LinearLayout ll_login = (LinearLayout) LoginActivity.this.findView(R.id.ll_login);
                ll_login.setVisibility(8);
                LinearLayout llAccount = (LinearLayout) LoginActivity.this.findView(R.id.llAccount);
                llAccount.setVisibility(0);
                ((TextView) LoginActivity.this.findView(R.id.tvLoginTitle)).setText("交易师平台用户登录");
            }
        });
        ((TextView) findView(R.id.tvPrivate0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both privacy links open the same fixed page. The two user-agreement links take
                // their address from AccountApi.getProtocolUrl.
                WebViewActivity.startWithUrl(LoginActivity.this, "http://appapi.tradeapp.example/user/privacy", "隐私政策");
            }
        });
        ((TextView) findView(R.id.tvUserProtocol0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebViewActivity.startWithUrl(LoginActivity.this, AccountApi.getProtocolUrl(), "用户协议");
            }
        });
        ((TextView) findView(R.id.tvPrivate1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebViewActivity.startWithUrl(LoginActivity.this, "http://appapi.tradeapp.example/user/privacy", "隐私政策");
            }
        });
        ((TextView) findView(R.id.tvUserProtocol1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebViewActivity.startWithUrl(LoginActivity.this, AccountApi.getProtocolUrl(), "用户协议");
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            if (i == requestCodeThirdLogin && !TextUtils.isEmpty(AppConfig.token)) {
                ToastUtils.showTextResource(getApplication(), R.string.logon_successfull);
            }
            finish();
        }
    }

    /**
     * Checks the first agreement checkbox. On failure, it shows the agreement prompt, shakes
     * ll_proto and returns false, so callers only need to return. It is used by the QQ button, the
     * two loginType buttons and the phone login.
     */
    private final boolean checkProto() {
        AppCompatCheckBox chbProto = (AppCompatCheckBox) findView(R.id.chbProto);
        if (chbProto.isChecked()) {
            return true;
        }
        ToastUtils.showCenteredMessage("请先阅读并同意下方用户协议");
        StockUtils.shakeView((LinearLayout) findView(R.id.ll_proto));
        return false;
    }

    /** Signs in through the WeChat client and hands the result to ThirdLoginActivity. */
    private final void author(Platform platform) {
        // Shows a loading dialog that every listener callback dismisses. The listener is attached
        // before showUser, so the outcome of the request is delivered to it.
        AppUtils.showLoading(this, "正在验证,请稍候...");
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform2, int i, HashMap<String, Object> stringObjectHashMap) {
                StringBuilder sb = new StringBuilder();
                sb.append("onComplete platform =");
                sb.append(platform2.getName());
                sb.append(" i=");
                sb.append(i);
                Logger.warn(sb.toString());
                AppUtils.dismissProgress();
                PlatformDb pdb = platform2.getDb();
                String userName = pdb.getUserName();
                String userIcon = pdb.getUserIcon();
                // Reads unionid from the result map. If the key is absent, String.valueOf turns
                // the null into the text null, which is then placed in the uid parameter.
                String str2 = String.valueOf(stringObjectHashMap.get("unionid"));
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                // Builds the callback URL from the unionid, plus the nickname and avatar from the
                // platform's local database. The last two go through the single-argument
                // URLEncoder.encode, which uses the platform default charset. ThirdLoginActivity
                // is started with the third-login code, so onActivityResult handles its result.
                intent.putExtra("url", "http://login.tradeapp.example/login/authorize/callbackapp?origin=mobile&platform=weixin&uid=" + str2 + "&nickname=" + URLEncoder.encode(userName) + "&mAvatar=" + URLEncoder.encode(userIcon));
                LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getRequestCodeThirdLogin());
            }

            @Override
            public void onError(Platform platform2, int i, Throwable throwable) {
                Logger.warn("onError platform =" + platform2.getName() + " i=" + i + " throwable=" + throwable.toString());
                // Removes the stored platform account on error, in addition to logging and closing
                // the dialog.
                platform2.removeAccount(true);
                AppUtils.dismissProgress();
            }

            @Override
            public void onCancel(Platform platform2, int i) {
                StringBuilder sb = new StringBuilder();
                sb.append("onCancel platform =");
                sb.append(platform2.getName());
                sb.append(" i=");
                sb.append(i);
                Logger.warn(sb.toString());
                // A cancel only logs and dismisses the dialog, leaving this screen as it was.
                AppUtils.dismissProgress();
            }
        });
        platform.SSOSetting(false);
        // Starts the request for user info with no specific account. Its outcome arrives in
        // onComplete, onError or onCancel above.
        platform.showUser(null);
    }
}
