/*
 * Drives a screen that either registers a new user or resets a forgotten password. The mode is
 * chosen once in initData from the isForget intent extra, and every later handler reads it through
 * the forgetMode field. The code button checks the first input as a phone number, asks the server
 * for a verification code, and starts a 60-second countdown on success. The submit handler
 * validates the inputs for the current mode and runs the register or reset call on a background
 * ApiTask. The reply becomes a token string, and whether it is empty decides success; registering
 * also saves the login and returns RESULT_OK before closing.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.view.CountDownTextView;
import com.syvenex.jrwx.view.shape.RTextView;

import app.exception.ApiException;

import keyboard.KeyboardUtil;

import app.util.ApiTask;
import helper.HttpHelper;
import app.util.ToastUtils;

import app.api.ApiClient;

import app.quota.AppConfig;
import util.PhoneValidator;

public class RegisterActivity extends BaseActivity {
    /**
     * Intent extra key; true selects password-reset mode, and an absent or false value selects
     * registration.
     */
    public static final String FORGET_EXTRA="isForget";
    public TextView titleView, loginView;
    public EditText nameEdit, phoneEdit, passwordEdit;
    public CheckBox agreeCheckBox;
    /**
     * Set only in initData and never changed afterwards, so both click handlers see the same mode
     * for the life of the screen.
     */
    public boolean forgetMode;
    public CountDownTextView codeButton;
    /**
     * Passed to the code button's countdown after a successful send, so a value of 60 keeps it
     * counting for one minute.
     */
    public static final int COUNTDOWN_SECONDS = 60;
    public View protocolView;
    public Button commitButton;
    public RTextView commitTextView;

    @Override
    public void initData() {
        // Uses views found in initView, so initView must have run first. With no intent,
        // forgetMode keeps its default false and the screen registers.
        Intent i=getIntent();
        if(i!=null){
            forgetMode=i.getBooleanExtra(FORGET_EXTRA,false);
        }
        if(forgetMode){
            titleView.setText("忘记密码");
            agreeCheckBox.setVisibility(View.GONE);
            protocolView.setVisibility(View.GONE);
            loginView.setVisibility(View.GONE);
        }else{
            titleView.setText("新用户注册");
            // Registration sends only the first two inputs, so the password field is hidden and
            // left out of the empty check on submit.
            passwordEdit.setVisibility(View.GONE);//暂无密码
            loginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindEvents() {
        loginView.setOnClickListener(v -> {
           finish();
        });

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, ProtocolActivity.class));
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first input is required here; if hasEmpty returns true, the request
                // stops before any network call.
                if (AppConfig.hasEmpty(new EditText[]{nameEdit})) {
                    return;
                }

                String text=nameEdit.getText().toString().trim();
                if(!PhoneValidator.isPhoneNumber(text)){
                    ToastUtils.show(getApplication(),"手机号格式不正确");
                    return;
                }

                HttpHelper.showLoading(RegisterActivity.this, "请稍后...");
                new ApiTask<Boolean>(getTaskOwner()) {

                    @Override
                    public Boolean doInBackground() throws ApiException {
                        // Passes forgetMode so the request states which flow the code is for; the
                        // text is read and trimmed again inside the background task.
                        return ApiClient.INSTANCE.sendVerifyCode(forgetMode, nameEdit.getText().toString().trim());
                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        HttpHelper.dismissLoading();
                        // A null or false reply only dismisses the loading view, leaving the
                        // button ready for another try without a countdown.
                        if(aBoolean!=null&&aBoolean){
                            ToastUtils.show(MyApplication.appContext,"发送成功");
                            codeButton.startCountDown(COUNTDOWN_SECONDS);
                        }
                    }
                }.run();

            }
        });

        commitTextView.setOnClickListener(new View.OnClickListener() {
            // Blocks repeated submits while a request is running
            public boolean submitting = false;

            @Override
            public void onClick(View v) {
                if(submitting){
                    return;
                }
                KeyboardUtil.hideKeyboard(nameEdit);
                if (forgetMode) {
                    if(AppConfig.hasEmpty(new EditText[]{nameEdit,phoneEdit,passwordEdit})){
                        return;
                    }
                } else {
                    if (AppConfig.hasEmpty(new EditText[]{nameEdit,phoneEdit})) {
                        return;
                    }
                    if (!agreeCheckBox.isChecked()) {
                        ToastUtils.show(getApplication(), "请先阅读并同意用户协议");
                        return;
                    }
                }

                // Set only after every check passes, so a rejected input never blocks the next
                // tap; onResult clears it again.
                submitting = true;
                HttpHelper.showLoading(RegisterActivity.this, "操作中...");

                new ApiTask<String>(getTaskOwner()) {
                    @Override
                    public String doInBackground() throws ApiException {
                        String uToken = null;
                        if (forgetMode) {
                            UserSigninList usl = ApiClient.INSTANCE.resetPassword(nameEdit.getText().toString().trim(), passwordEdit.getText().toString()
                                    .trim(), phoneEdit.getText().toString().trim());
                            if (usl != null && usl.info != null) {
                                // A reset returns no session token, so the user id turned into
                                // text is what signals success; for example, id 42 gives "42",
                                // which is non-empty and counts as success.
                                uToken = usl.info.id + "";
                            }
                        } else {
                            UserSigninList usl = ApiClient.INSTANCE.register(nameEdit.getText().toString().trim(),
                                    phoneEdit.getText().toString().trim());
                            if (usl != null && usl.token != null) {
                                // The login is saved only when the token is non-empty and user
                                // info came back; a token without info still counts as success but
                                // stores nothing.
                                uToken = usl.token.token;
                                if(!TextUtils.isEmpty(uToken)&&usl.info!=null){
                                    UserObject.DataEntity data=new UserObject.DataEntity();
                                    data.setId(usl.info.id);
                                    data.setAvatar(usl.info.avatar);
                                    data.setUsername(usl.info.username);
                                    data.setPhone(usl.info.phone);
                                    AppConfig.saveLogin(uToken,data);
                                }
                            }
                        }
                        // Null when the reply or the part it needs is missing, which onResult
                        // treats as failure.
                        return uToken;
                    }

                    @Override
                    public void onResult(String uToken) {
                        submitting = false;
                        HttpHelper.dismissLoading();
                        // An empty or null token leaves the screen open; the loading view is still
                        // dismissed and submitting is cleared just above.
                        if (!TextUtils.isEmpty(uToken)) {
                            if (forgetMode) {
                                ToastUtils.show(MyApplication.appContext, "重置密码成功,请登录");
                            } else {
                                ToastUtils.show(MyApplication.appContext, "注册成功");
                                // Only registration reports RESULT_OK to the caller; a reset just
                                // finishes and tells the user to log in.
                                setResult(RESULT_OK);
                            }

                            finish();
                        }
                    }
                }.run();

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        commitButton = findViewById(R.id.btn_commit);
        commitTextView=findViewById(R.id.tv_btn_commit);
        codeButton = findViewById(R.id.btn_code);
        protocolView = findViewById(R.id.tv_protocol);
        titleView = findViewById(R.id.tvTitle);
        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_num);
        passwordEdit = findViewById(R.id.et_psw);
        agreeCheckBox = findViewById(R.id.cb);
        loginView = findViewById(R.id.tvLogin);
        // The top-left icon closes the screen, the same as the login link.
        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
