/*
 * Drives the sign-in screen. It offers password login, SMS-code login and several partner logins
 * that open ThirdLoginActivity on an OAuth page, plus a WeChat path through ShareSDK. initView
 * wires the partner rows and marks the last-used login type read from the "sp_setting"
 * preferences. initEvent wires the panel tabs, the code and password forms, registration and the
 * policy pages. Each network call runs in an ApiTask whose doInBackground returns a token and
 * whose onPostExecute chooses between BindActivity and finishing, and results of started
 * activities come back through onActivityResult, which closes the screen on RESULT_OK.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.net.URLEncoder;
import java.util.HashMap;

import app.quota.AppConfig;

import app.exception.ApiException;

import input.KeyboardUtil;


import app.util.ApiTask;
import tools.LoadingDialogUtil;
import app.util.Logger;
import app.util.ToastUtils;

import app.api.ApiClient;
import app.api.AccountApi;

import util.CommonUtil;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/**
 * Sign-in screen; every login path that ends with an accepted token finishes this activity, either
 * directly or after opening BindActivity.
 */
public final class LoginActivity extends BaseActivity {

    public String platform_name = "";

    public static final String PLATFORM_QQ = "qq";

    public static final String PLATFORM_WEIBO = "weibo";

    public static final String PLATFORM_WEIXIN = "weixin";
    /**
     * Request code shared by every ThirdLoginActivity launch, including the WeChat path after
     * authorization; onActivityResult shows the success toast only for this code.
     */
    public static final int REQUEST_CODE_THIRD_LOGIN = 0;
    /**
     * Request code for RegisterActivity launches; it is not final, so
     * Companion.getREQUEST_CODE_REGISTER returns whatever value it holds at call time.
     */
    public static int REQUEST_CODE_REGISTER = 1;
    /**
     * Shared holder whose getters the click handlers use to read both request codes.
     */
    public static final LoginActivity.Companion Companion = new LoginActivity.Companion();
    /**
     * Created lazily by findView on first use; keys are boxed view ids, values are the views
     * found, and _$_clearFindViewByIdCache empties it.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result, such as a cancelled ThirdLoginActivity,
        // leaves this screen open.
        if (resultCode == -1) {
            // The toast also needs a non-empty AppConfig.token, so a third-party RESULT_OK without
            // a stored token closes the screen silently. A RegisterActivity result under request
            // code 1 takes the same finish path but never toasts.
            if (requestCode == REQUEST_CODE_THIRD_LOGIN && !TextUtils.isEmpty(AppConfig.token)) {
                ToastUtils.show(this.getApplication(), R.string.logon_successfull);
            }
            this.finish();
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Last-used login type, or -1 when the key was never written, in which case no mark below
        // is touched. The values 0, 1 and 2 match what the account-row and partner-row clicks
        // store in AppConfig.loginType.
        int loginType = (new SharedPreferencesHelper(MyApplication.instance, "sp_setting")).getInt("loginType", -1);
        TextView topTitle = (TextView)this.findView(R.id.tv_topTitle);
        topTitle.setText(this.getResources().getString(R.string.app_name));
        ((ImageView)this.findView(R.id.iv_topLeft)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The back arrow closes the screen without setting a result.
                LoginActivity.this.finish();
            }
        });
        // tv_qq and tv_weibo open the OAuth page in ThirdLoginActivity without testing the
        // agreement checkbox, unlike the two partner rows further down.
        this.findViewById(R.id.tv_qq).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", "http://login.app.example/login/oauth/qq?origin=mobile");
                LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getREQUEST_CODE_THIRD_LOGIN());
            }
        });
        this.findViewById(R.id.tv_wechat).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // WeChat authorizes through the installed client, so isClientValid is checked
                // first; without a usable client only a toast is shown and doAuthorize never runs.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                if (platform.isClientValid()) {
                    LoginActivity.this.doAuthorize(platform);
                } else {
                    ToastUtils.show(LoginActivity.this.getApplication(), R.string.ssdk_wechat_client_inavailable);
                }
            }
        });
        this.findViewById(R.id.tv_weibo).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", "http://login.app.example/login/oauth/weibo?origin=mobile");
                LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getREQUEST_CODE_THIRD_LOGIN());
            }
        });
        // Each of the two partner rows requires chb_login_proto to be checked, records its login
        // type in AppConfig.loginType (1 here, 2 for the next row), then opens its OAuth page.
        this.findViewById(R.id.rll_login_by_hexun).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                CheckBox protoBox = (CheckBox)LoginActivity.this.findView(R.id.chb_login_proto);
                if (!protoBox.isChecked()) {
                    ToastUtils.show("请阅读并同意下方隐私政策和注册协议");
                } else {
                    // Set only after the checkbox passes, so an unchecked tap leaves the previous
                    // login type in place.
                    AppConfig.loginType = 1;
                    Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                    intent.putExtra("url", "http://login.app.example/login/oauth/hexun?origin=mobile");
                    LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getREQUEST_CODE_THIRD_LOGIN());
                }

            }
        });
        this.findViewById(R.id.rll_login_by_sina).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                CheckBox protoBox = (CheckBox)LoginActivity.this.findView(R.id.chb_login_proto);
                if (!protoBox.isChecked()) {
                    ToastUtils.show("请阅读并同意下方隐私政策和注册协议");
                } else {
                    AppConfig.loginType = 2;
                    Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                    intent.putExtra("url", "http://login.app.example/login/oauth/finance?origin=mobile");
                    LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getREQUEST_CODE_THIRD_LOGIN());
                }

            }
        });
        // One mark is made visible for 0, 1 or 2; for any other value every mark keeps its layout
        // visibility.
        if (loginType == 0) {
            ImageView ktMark = (ImageView)this.findView(R.id.iv_kt);
            ktMark.setVisibility(View.VISIBLE);
        } else if (loginType == 1) {
            ImageView hexunMark = (ImageView)this.findView(R.id.iv_hexun);
            hexunMark.setVisibility(View.VISIBLE);
        } else if (loginType == 2) {
            ImageView sinaMark = (ImageView)this.findView(R.id.iv_sina_cj);
            sinaMark.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvent() {
        ((CountDownTextView)this.findView(R.id.ctvCode)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The send request fires only when CommonUtil.isAnyEmpty finds the phone field
                // filled; otherwise the tap does nothing and shows no toast.
                if (!CommonUtil.isAnyEmpty(new EditText[]{(EditText)LoginActivity.this.findView(R.id.etPhone)})) {
                    KeyboardUtil.hide((EditText)LoginActivity.this.findView(R.id.etPhone));
                    (new ApiTask<Boolean>(LoginActivity.this.getContext()) {
                        @Override
                        public Boolean doInBackground() throws ApiException {
                            ApiClient client = ApiClient.apiClient;
                            EditText phoneInput = (EditText)LoginActivity.this.findView(R.id.etPhone);
                            // Returns the server's Boolean answer for the current phone text; an
                            // ApiException thrown here is left to ApiTask.
                            return client.sendVerifyCode(phoneInput.getText().toString());
                        }

                        @Override
                        public void onPostExecute(Boolean json) {
                            // A null answer counts as false, so the countdown starts only on a
                            // confirmed send, with 120L passed to CountDownTextView.start.
                            if (json != null && json) {
                                ToastUtils.show(LoginActivity.this.getApplicationContext(), "发送成功");
                                ((CountDownTextView)LoginActivity.this.findView(R.id.ctvCode)).start(120L);
                            }

                        }
                    }).run();
                }

            }
        });
        ((RTextView)this.findView(R.id.tv_btnPhone)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The keyboard is hidden before the checkbox test, so it closes even when the tap
                // is rejected.
                KeyboardUtil.hide((EditText)LoginActivity.this.findView(R.id.etPhone));
                CheckBox protoBox = (CheckBox)LoginActivity.this.findView(R.id.chb_login_proto);
                if (!protoBox.isChecked()) {
                    ToastUtils.show("请阅读并同意下方隐私政策和注册协议");
                } else {
                    Button phoneButton = (Button)LoginActivity.this.findView(R.id.btnPhone);
                    // Alpha doubles as a busy flag: it drops to 0.8 when a request starts and
                    // returns to 1.0 in onPostExecute. A second tap while btnPhone is at 0.8
                    // returns here, so no duplicate login is sent.
                    if (phoneButton.getAlpha() < 1) {
                        return;
                    }

                    // Both phone and code must be filled; if either is empty nothing happens and
                    // the alpha stays at 1.
                    if (!CommonUtil.isAnyEmpty(new EditText[]{(EditText)LoginActivity.this.findView(R.id.etPhone), (EditText)LoginActivity.this.findView(R.id.etCode)})) {
                        Button pressedButton = (Button)LoginActivity.this.findView(R.id.btnPhone);
                        pressedButton.setAlpha(0.8F);
                        KeyboardUtil.hide((EditText)LoginActivity.this.findView(R.id.etPhone));
                        // The loading dialog opened here is dismissed only in onPostExecute.
                        LoadingDialogUtil.show(LoginActivity.this, "正在登录...");
                        (new ApiTask<String>(LoginActivity.this.getContext()) {
                            @Override
                            public String doInBackground() throws ApiException {
                                ApiClient client = ApiClient.apiClient;
                                EditText phoneInput = (EditText)LoginActivity.this.findView(R.id.etPhone);
                                String phone = phoneInput.getText().toString();
                                EditText codeInput = (EditText)LoginActivity.this.findView(R.id.etCode);
                                UserSigninList signin = client.loginByCode(phone, codeInput.getText().toString());
                                // token stays null unless both signin and signin.token are
                                // present, and an empty token is what onPostExecute treats as
                                // failure.
                                String token = null;
                                if (signin != null) {
                                    UserSigninList.TokenEntity tokenEntity = signin.token;
                                    if (tokenEntity != null) {
                                        token = tokenEntity.token;
                                    }

                                    if (!TextUtils.isEmpty(token)) {
                                        UserSigninList.InfoEntity info = signin.info;
                                        // The user record is saved only when info carries a phone.
                                        // With a token but no phone, the token is still returned
                                        // unsaved and onPostExecute decides by AppConfig.phone.
                                        if (info != null && !TextUtils.isEmpty(info.phone)) {
                                            UserObject.DataEntity user = new UserObject.DataEntity();
                                            user.setAvatar(info.avatar);
                                            user.setUsername(info.nickname);
                                            user.setId(info.id);
                                            EditText nameInput = (EditText)LoginActivity.this.findView(R.id.et_name);
                                            user.setAccount(nameInput.getText().toString().trim());
                                            user.setPhone(info.phone);
                                            // An empty password in the response marks the account
                                            // as needing a password; the password-login path below
                                            // never sets this flag.
                                            user.setmNeedSetPsw(TextUtils.isEmpty(info.password));
                                            CommonUtil.saveUser(token, user);
                                            return token;
                                        }
                                    }
                                }

                                return token;
                            }

                            @Override
                            public void onPostExecute(String json) {
                                Button phoneButton = (Button)LoginActivity.this.findView(R.id.btnPhone);
                                // Alpha is restored before the token test, so a failed login
                                // re-enables the button.
                                phoneButton.setAlpha(1.0F);
                                LoadingDialogUtil.dismiss();
                                if (!TextUtils.isEmpty(json)) {
                                    // An empty AppConfig.phone opens BindActivity with forceBind
                                    // and the token and finishes without saveLogin; otherwise
                                    // saveLogin runs and the screen closes. Example: token "abc"
                                    // with AppConfig.phone empty leads to binding, while with the
                                    // phone set it shows the success toast.
                                    if (TextUtils.isEmpty(AppConfig.phone)) {
                                        ToastUtils.show(LoginActivity.this.getApplication(), "请绑定手机号");
                                        Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                                        intent.putExtra("forceBind", true);
                                        intent.putExtra("token", json);
                                        LoginActivity.this.startActivity(intent);
                                        LoginActivity.this.finish();
                                    } else {
                                        ToastUtils.show(LoginActivity.this.getApplication(), R.string.logon_successfull);
                                        CommonUtil.saveLogin(LoginActivity.this);
                                        LoginActivity.this.finish();
                                    }
                                }

                            }
                        }).run();
                    }
                }

            }
        });
        ((TextView)this.findView(R.id.tvPhone)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Phone tab: tvPhone becomes 18 and blue, tvAccount becomes 14 and gray, the
                // underline moves to vLine0, and of the three panels only llPhone is shown.
                TextView tab = (TextView)LoginActivity.this.findView(R.id.tvPhone);
                tab.setTextSize(18.0F);
                ((TextView)LoginActivity.this.findView(R.id.tvPhone)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_blue));
                tab = (TextView)LoginActivity.this.findView(R.id.tvAccount);
                tab.setTextSize(14.0F);
                ((TextView)LoginActivity.this.findView(R.id.tvAccount)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_gray));
                View line = LoginActivity.this.findView(R.id.vLine0);
                line.setVisibility(View.VISIBLE);
                line = LoginActivity.this.findView(R.id.vLine1);
                line.setVisibility(View.INVISIBLE);
                LinearLayout panel = (LinearLayout)LoginActivity.this.findView(R.id.ll_login);
                panel.setVisibility(View.GONE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llAccount);
                panel.setVisibility(View.GONE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llPhone);
                panel.setVisibility(View.VISIBLE);
            }
        });
        ((TextView)this.findView(R.id.tv_phone_login)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Same switch as the tvPhone tab plus a new title; the tvPhone click leaves
                // tvLoginTitle as it was.
                TextView tab = (TextView)LoginActivity.this.findView(R.id.tvPhone);
                tab.setTextSize(18.0F);
                ((TextView)LoginActivity.this.findView(R.id.tvPhone)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_blue));
                tab = (TextView)LoginActivity.this.findView(R.id.tvAccount);
                tab.setTextSize(14.0F);
                ((TextView)LoginActivity.this.findView(R.id.tvAccount)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_gray));
                View line = LoginActivity.this.findView(R.id.vLine0);
                line.setVisibility(View.VISIBLE);
                line = LoginActivity.this.findView(R.id.vLine1);
                line.setVisibility(View.INVISIBLE);
                LinearLayout panel = (LinearLayout)LoginActivity.this.findView(R.id.ll_login);
                panel.setVisibility(View.GONE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llAccount);
                panel.setVisibility(View.GONE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llPhone);
                panel.setVisibility(View.VISIBLE);
                ((TextView)LoginActivity.this.findView(R.id.tvLoginTitle)).setText("手机号快捷登录");
            }
        });
        ((TextView)this.findView(R.id.tvAccount)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Account tab shows ll_login and hides llAccount and llPhone; the sizes, colors
                // and underline mirror the phone tab.
                TextView tab = (TextView)LoginActivity.this.findView(R.id.tvPhone);
                tab.setTextSize(14.0F);
                ((TextView)LoginActivity.this.findView(R.id.tvPhone)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_gray));
                tab = (TextView)LoginActivity.this.findView(R.id.tvAccount);
                tab.setTextSize(18.0F);
                ((TextView)LoginActivity.this.findView(R.id.tvAccount)).setTextColor(LoginActivity.this.getResources().getColor(R.color.lt_text_blue));
                View line = LoginActivity.this.findView(R.id.vLine0);
                line.setVisibility(View.INVISIBLE);
                line = LoginActivity.this.findView(R.id.vLine1);
                line.setVisibility(View.VISIBLE);
                LinearLayout panel = (LinearLayout)LoginActivity.this.findView(R.id.ll_login);
                panel.setVisibility(View.VISIBLE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llAccount);
                panel.setVisibility(View.GONE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llPhone);
                panel.setVisibility(View.GONE);
            }
        });
        ((TextView)this.findView(R.id.tv_forget)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens RegisterActivity in its isForget mode without a request code, so its
                // result never reaches onActivityResult.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("isForget", true);
                LoginActivity.this.startActivity(intent);
            }
        });
        ((TextView)this.findView(R.id.tv_register1)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Both register links start RegisterActivity for a result under
                // REQUEST_CODE_REGISTER, so a RESULT_OK from registration finishes this screen
                // through onActivityResult.
                LoginActivity.this.startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), LoginActivity.Companion.getREQUEST_CODE_REGISTER());
            }
        });
        ((TextView)this.findView(R.id.tv_login_regist)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                LoginActivity.this.startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), LoginActivity.Companion.getREQUEST_CODE_REGISTER());
            }
        });
        ((RTextView)this.findView(R.id.btn_logon)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                KeyboardUtil.hide((EditText)LoginActivity.this.findView(R.id.et_name));
                // The account form has its own checkbox, chb_login_proto0, separate from the
                // chb_login_proto used by the phone form and the partner rows.
                CheckBox protoBox = (CheckBox)LoginActivity.this.findView(R.id.chb_login_proto0);
                if (!protoBox.isChecked()) {
                    ToastUtils.show("请阅读并同意下方隐私政策和注册协议");
                } else {
                    RTextView logonButton = (RTextView)LoginActivity.this.findView(R.id.btn_logon);
                    // Same busy-flag test as the code login, here on btn_logon itself.
                    if (logonButton.getAlpha() < 1) {
                        return;
                    }

                    if (!CommonUtil.isAnyEmpty(new EditText[]{(EditText)LoginActivity.this.findView(R.id.et_name), (EditText)LoginActivity.this.findView(R.id.et_psw)})) {
                        KeyboardUtil.hide((EditText)LoginActivity.this.findView(R.id.et_name));
                        RTextView pressedButton = (RTextView)LoginActivity.this.findView(R.id.btn_logon);
                        pressedButton.setAlpha(0.8F);
                        LoadingDialogUtil.show(LoginActivity.this, "正在登录...");
                        (new ApiTask<String>(LoginActivity.this.getContext()) {
                            @Override
                            public String doInBackground() throws ApiException {
                                ApiClient client = ApiClient.apiClient;
                                EditText nameInput = (EditText)LoginActivity.this.findView(R.id.et_name);
                                String account = nameInput.getText().toString().trim();
                                EditText passwordInput = (EditText)LoginActivity.this.findView(R.id.et_psw);
                                // Account and password are both trimmed, so leading or trailing
                                // spaces in the password are not sent.
                                UserSigninList signin = client.loginByPassword(account, passwordInput.getText().toString().trim());
                                // Same token extraction as the code login: a null signin or token
                                // entity yields null.
                                String token = null;
                                if (signin != null) {
                                    UserSigninList.TokenEntity tokenEntity = signin.token;
                                    if (tokenEntity != null) {
                                        token = tokenEntity.token;
                                    }

                                    if (!TextUtils.isEmpty(token)) {
                                        UserSigninList.InfoEntity info = signin.info;
                                        if (info != null && !TextUtils.isEmpty(info.phone)) {
                                            UserObject.DataEntity user = new UserObject.DataEntity();
                                            user.setAvatar(info.avatar);
                                            user.setUsername(info.nickname);
                                            user.setId(info.id);
                                            EditText accountInput = (EditText)LoginActivity.this.findView(R.id.et_name);
                                            user.setAccount(accountInput.getText().toString().trim());
                                            user.setPhone(info.phone);
                                            // Unlike the code login, no need-password flag is set
                                            // on this user.
                                            CommonUtil.saveUser(token, user);
                                            return token;
                                        }
                                    }
                                }

                                return token;
                            }

                            @Override
                            public void onPostExecute(String json) {
                                LoadingDialogUtil.dismiss();
                                RTextView logonButton = (RTextView)LoginActivity.this.findView(R.id.btn_logon);
                                logonButton.setAlpha(1.0F);
                                if (!TextUtils.isEmpty(json)) {
                                    // Same branch as the code login: an empty AppConfig.phone
                                    // forces BindActivity with the token; otherwise saveLogin runs
                                    // and the screen finishes.
                                    if (TextUtils.isEmpty(AppConfig.phone)) {
                                        ToastUtils.show(LoginActivity.this.getApplication(), "请绑定手机号");
                                        Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                                        intent.putExtra("forceBind", true);
                                        intent.putExtra("token", json);
                                        LoginActivity.this.startActivity(intent);
                                        LoginActivity.this.finish();
                                    } else {
                                        ToastUtils.show(LoginActivity.this.getApplication(), R.string.logon_successfull);
                                        CommonUtil.saveLogin(LoginActivity.this);
                                        LoginActivity.this.finish();
                                    }
                                }

                            }
                        }).run();
                    }
                }

            }
        });
        ((RLinearLayout)this.findView(R.id.rll_login_by_kt)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // This row records login type 0 without a checkbox test; the account form's
                // chb_login_proto0 is checked only when btn_logon is pressed.
                AppConfig.loginType = 0;
                // Swaps ll_login for the account form; llPhone is not touched, so it keeps its
                // current visibility.
                LinearLayout panel = (LinearLayout)LoginActivity.this.findView(R.id.ll_login);
                panel.setVisibility(View.GONE);
                panel = (LinearLayout)LoginActivity.this.findView(R.id.llAccount);
                panel.setVisibility(View.VISIBLE);
                ((TextView)LoginActivity.this.findView(R.id.tvLoginTitle)).setText("交易师平台用户登录");
            }
        });
        ((TextView)this.findView(R.id.tvPrivate0)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The policy links come in two pairs, suffix 0 and 1, each opening
                // WebViewActivity.start2 with either the privacy page or AccountApi.getProtocolUrl
                // and a page title.
                WebViewActivity.start2(LoginActivity.this, "http://appapi.app.example/user/privacy", "隐私政策");
            }
        });
        ((TextView)this.findView(R.id.tvUserProtocol0)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebViewActivity.start2(LoginActivity.this, AccountApi.getProtocolUrl(), "用户协议");
            }
        });
        ((TextView)this.findView(R.id.tvPrivate1)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebViewActivity.start2(LoginActivity.this, "http://appapi.app.example/user/privacy", "隐私政策");
            }
        });
        ((TextView)this.findView(R.id.tvUserProtocol1)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebViewActivity.start2(LoginActivity.this, AccountApi.getProtocolUrl(), "用户协议");
            }
        });
    }

    /**
     * Authorizes WeChat through ShareSDK and, on success, passes the unionid, nickname and avatar
     * to ThirdLoginActivity as query parameters of the bind-query page; each callback dismisses
     * the loading dialog shown first.
     */
    private final void doAuthorize(Platform platform) {
        LoadingDialogUtil.show(this, "正在验证,请稍候...");
        // The listener is attached before showUser, so the callbacks for this request reach it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Logger.e("onComplete platform =" + platform.getName() + " i=" + i);
                LoadingDialogUtil.dismiss();
                PlatformDb db = platform.getDb();
                String username = db.getUserName();
                String mAvatar = db.getUserIcon();
                // String.valueOf turns a missing unionid into the text "null", which is then sent
                // as the uid.
                String unionId = String.valueOf(stringObjectHashMap.get("unionid"));
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                // The one-argument URLEncoder.encode uses the platform default charset; the avatar
                // goes through String.valueOf, so a null icon is also sent as "null".
                intent.putExtra("url", "http://login.app.example/login/oauth/bind/query?origin=mobile&platform=weixin&uid=" + URLEncoder.encode(unionId) + "&nickname=" + URLEncoder.encode(username) + "&mAvatar=" + URLEncoder.encode(String.valueOf(mAvatar)));
                // The result returns under REQUEST_CODE_THIRD_LOGIN, so onActivityResult shows the
                // success toast when AppConfig.token is set.
                LoginActivity.this.startActivityForResult(intent, LoginActivity.Companion.getREQUEST_CODE_THIRD_LOGIN());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.e("onError platform =" + platform.getName() + " i=" + i + " throwable=" + throwable.toString());
                // removeAccount clears the SDK's stored authorization for this platform, so the
                // next attempt starts over.
                platform.removeAccount();
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.e("onCancel platform =" + platform.getName() + " i=" + i);
                LoadingDialogUtil.dismiss();
            }
        });
        platform.SSOSetting(false);
        // showUser(null) starts authorization and fetches the user profile, ending in one of the
        // three callbacks above.
        platform.showUser(null);
    }

    // Looks a view up once and caches it by id
    @Override
    public View findView(int id) {
        // The map is created on the first call, so nothing is allocated until a view is looked up.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A missing id is stored as null, and since get then returns null again, such ids are
        // looked up anew on every call.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Keeps the map itself; findView refills it on later lookups.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Holds getters for the two request codes; LoginActivity.Companion is the shared instance.
     */
    public static final class Companion {
        public final int getREQUEST_CODE_THIRD_LOGIN() {
            return LoginActivity.REQUEST_CODE_THIRD_LOGIN;
        }

        public final int getREQUEST_CODE_REGISTER() {
            return LoginActivity.REQUEST_CODE_REGISTER;
        }

        public Companion() {
        }
    }
}
