/*
 * Drives one screen that either registers a new account or, when the launching intent carries the
 * forget flag set to true, resets a password. bindViews looks up the widgets into the public
 * fields. initData reads the flag into forgetMode and hides the controls that mode does not use,
 * and bindListeners wires the clicks. The code button checks the number in the name field, asks
 * the server for a verification code and then starts a countdown. The commit button checks the
 * inputs and runs resetPassword or signIn in an ApiTask, finishing the screen only when the task
 * yields a non-empty string.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.view.CountDownTextView;
import com.syvenex.jrwx.view.shape.RTextView;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.AccountApi;
import app.api.ApiClient;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.common.RegexValidator;
import app.common.StockUtils;

import app.keyboard.KeyboardUtil;

import app.exception.ApiException;

/**
 * @des: 注册
 */
public class RegisterActivity extends BaseActivity {

    public TextView topTitleView;
    public Button commitButton;
    public RTextView commitTextView;
    public CountDownTextView codeButton;
    public View protocolView, passwordDividerView;
    public TextView titleView;
    public EditText nameEditText;
    public EditText phoneEditText;
    public EditText passwordEditText;
    public CheckBox termsCheckBox;

    public LinearLayout protocolLayout;
    public CheckBox protocolCheckBox;


    public TextView loginView;
    /**
     * Length of the resend countdown handed to codeButton.startCountDown after a code is sent
     * successfully.
     */
    public static final int COUNTDOWN_SECONDS = 60;
    /**
     * Boolean intent extra key: true selects password reset, while absent or false selects
     * registration.
     */
    public static final String FORGET_EXTRA = "isForget";
    /**
     * Set once in initData and then read by both click handlers and both background calls, so
     * every request follows the same mode.
     */
    public boolean forgetMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        final Intent extra = getIntent();
        // With no intent, forgetMode keeps its default false and the screen acts as registration.
        if (extra != null) {
            forgetMode = extra.getBooleanExtra(FORGET_EXTRA, false);
        }
        topTitleView.setText(R.string.app_name);
        // Reset mode needs a new password but no agreement, protocol link or login link.
        // Registration instead hides the password row and its divider and shows the login link.
        if (forgetMode) {
            titleView.setText("忘记密码");
            termsCheckBox.setVisibility(View.GONE);
            protocolView.setVisibility(View.GONE);
            loginView.setVisibility(View.GONE);
        } else {
            titleView.setText("新用户注册");
            passwordEditText.setVisibility(View.GONE);
            passwordDividerView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindListeners() {
        // The login link only finishes this screen, returning to the one below it without setting
        // a result.
        loginView.setOnClickListener(v -> finish());
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, ProtocolActivity.class));
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name field is checked here because it carries the phone number the code
                // goes to; the other inputs may still be empty.
                if (StockUtils.isAnyInputEmpty(nameEditText)) {
                    return;
                }
                if (!RegexValidator.isPhoneNumber(nameEditText.getText().toString().trim())) {
                    ToastUtils.showText(RegisterActivity.this.getApplication(), "手机号格式不正确");
                    return;
                }

                AppUtils.showLoading(RegisterActivity.this, "请稍后...");
                new ApiTask<Boolean>(getTaskTag()) {

                    @Override
                    public Boolean doInBackground() throws ApiException {
                        // The mode flag is sent with the number, so the same button serves both
                        // the reset and the registration flow.
                        return ApiClient.courseApi.sendVerificationCode(forgetMode, nameEditText.getText().toString().trim());
                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        AppUtils.dismissProgress();
                        // A null or false result only closes the loading dialog: no toast is shown
                        // and no countdown starts.
                        if (aBoolean != null) {
                            if (aBoolean) {
                                ToastUtils.showText(MyApplication.instance, "发送成功");
                                codeButton.startCountDown(COUNTDOWN_SECONDS);
                            }
                        }
                    }
                }.run();
            }
        });
        // Both policy links open in WebViewActivity; the privacy page uses a fixed address, while
        // the agreement address comes from AccountApi.
        findViewById(R.id.tvPrivate1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startWithUrl(RegisterActivity.this, "http://appapi.example/user/privacy", "隐私政策");
            }
        });
        findViewById(R.id.tvUserProtocol1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startWithUrl(RegisterActivity.this, AccountApi.getProtocolUrl(), "用户协议");
            }
        });

        commitTextView.setOnClickListener(new View.OnClickListener() {
            // Guards against double submission while a request is in flight: it is set just before
            // the task runs and cleared in onResult. It belongs to this anonymous listener only.
            public boolean submitting = false;

            @Override
            public void onClick(View v) {
                if (submitting) {
                    return;
                }
                KeyboardUtil.hideKeyboard(nameEditText);
                // Agreement is required only for registration, and the checkbox state is ignored
                // in reset mode. An unchecked box shakes the agreement row and returns before
                // submitting is set.
                if (!forgetMode && !protocolCheckBox.isChecked()) {
                    StockUtils.shakeView(protocolLayout);
                    ToastUtils.showCenteredMessage("请先阅读并同意下方用户协议");
                    return;
                }

                KeyboardUtil.hideKeyboard(nameEditText);
                // Reset needs three filled fields and registration two. A true result from
                // isAnyInputEmpty stops here with submitting still false.
                if (forgetMode) {
                    if (StockUtils.isAnyInputEmpty(nameEditText, phoneEditText, passwordEditText)) {
                        return;
                    }
                } else {
                    if (StockUtils.isAnyInputEmpty(nameEditText, phoneEditText)) {
                        return;
                    }
                }

                submitting = true;
                AppUtils.showLoading(RegisterActivity.this, "操作中...");
                new ApiTask<String>(getTaskTag()) {
                    @Override
                    public void onResult(String result) {
                        submitting = false;
                        AppUtils.dismissProgress();
                        // A null or empty result means failure: the dialog closes but the screen
                        // stays open for another try. Only registration sets RESULT_OK, so the
                        // caller can tell a new signed-in account from a reset.
                        if (!TextUtils.isEmpty(result)) {
                            if (forgetMode) {
                                ToastUtils.showText(MyApplication.instance, "重置密码成功,请登录");
                            } else {
                                ToastUtils.showText(MyApplication.instance, "注册成功");
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    }

                    @Override
                    public String doInBackground() throws ApiException {
                        if (forgetMode) {
                            // Argument order is name text, then password text, then the et_num
                            // text.
                            final UserSigninList userSignInModel = ApiClient.courseApi.resetPassword(nameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(),
                                    phoneEditText.getText().toString().trim());
                            // Success is the user id as text. Because of the concatenation the
                            // result is never empty when info exists, for example id 42 gives
                            // "42", so any response with info counts as success.
                            return userSignInModel != null && userSignInModel.info != null ? "" + userSignInModel.info.id : null;
                        } else {
                            final UserSigninList userSignInModel = ApiClient.courseApi.signIn(nameEditText.getText().toString().trim(),
                                    phoneEditText.getText().toString().trim());
                            // Success needs a non-empty token. A response with a token but no info
                            // still returns the token and succeeds; it just stores no user.
                            if (userSignInModel != null && userSignInModel.token != null && !TextUtils.isEmpty(userSignInModel.token.token)) {
                                final UserSigninList.InfoEntity user = userSignInModel.info;
                                if (user != null) {
                                    // Copies the sign-in fields into the stored user shape, with
                                    // nickname saved as username, and then saves that user
                                    // together with the token.
                                    final UserObject.DataEntity entity = new UserObject.DataEntity();
                                    entity.setId(user.id);
                                    entity.setAvatar(user.avatar);
                                    entity.setUsername(user.nickname);
                                    entity.setPhone(user.phone);
                                    StockUtils.saveLoginUser(userSignInModel.token.token, entity);
                                }
                                return userSignInModel.token.token;
                            } else {
                                return null;
                            }
                        }
                    }
                }.run();
            }
        });
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        // Every field that initData and bindListeners read is assigned here, so this must run
        // before either of them.
        topTitleView = findViewById(R.id.tv_topTitle);
        commitButton = findViewById(R.id.btn_commit);
        commitTextView = findViewById(R.id.tv_btn_commit);
        codeButton = findViewById(R.id.btn_code);
        protocolView = findViewById(R.id.tv_protocol);

        titleView = findViewById(R.id.tvTitle);
        nameEditText = findViewById(R.id.et_name);
        phoneEditText = findViewById(R.id.et_num);
        passwordEditText = findViewById(R.id.et_psw);
        passwordDividerView = findViewById(R.id.v_psw_diver_line);
        termsCheckBox = findViewById(R.id.cb);
        loginView = findViewById(R.id.tvLogin);
        protocolLayout = findViewById(R.id.ll_proto);
        protocolCheckBox = findViewById(R.id.chbProto);

        // The top-left icon closes the screen the same way the login link does, without setting a
        // result.
        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
