/*
 * Drives one-tap phone-number login through the PhoneNumberAuthHelper SDK and then signs the user
 * in with the app's server. The constructor registers a token listener and builds the login page
 * configuration; startLogin applies that configuration and asks the SDK for a token. A successful
 * token is exchanged through ApiClient.courseApi.oneKeyLogin on an ApiTask, the returned user is
 * saved with StockUtils.saveLoginUser, and the optional LoginCallback is notified. Failures either
 * close LoginActivity or open it, depending on which activity hosts the helper.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.api.ApiClient;
import app.exception.ApiException;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import login.view.AbstractLoginPage;

public class OneKeyLoginHelper {

    public interface LoginCallback {
        void onLoginSuccess();
    }

    public final String tag = "OneKeyUtils";
    public PhoneNumberAuthHelper authHelper;
    public TokenResultListener tokenListener;
    public AbstractLoginPage loader;
    public Activity activity;
    public LoginCallback callback;

    public OneKeyLoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initAuthHelper("YOUR_AUTH_SDK_INFO");

        // Runs after initAuthHelper because the page loader receives the authHelper created there.
        loader = AbstractLoginPage.create(0, activity, authHelper);
    }

    private void initAuthHelper(String authSDKinfo) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Each SDK result first hides the progress shown by requestLoginToken.
                AppUtils.dismissProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        //唤起授权页成功：
                        Log.i(tag, "唤起授权页成功：" + s);
                    }
                    // The listener is detached before the server exchange starts, and a new
                    // loading dialog covers that exchange.
                    if ("600000".equals(tokenRet.getCode())) {//获取token成功
                        authHelper.hideLoginLoading();
                        Log.i(tag, "获取token成功");
                        authHelper.setAuthListener(null);
                        AppUtils.showLoading(activity,"正在请求登录");
                        String token = tokenRet.getToken();
                        loginWithSavedToken(activity, token);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(tag, "获取token失败：" + s);
                AppUtils.dismissProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);

                    // Code 700000 only closes LoginActivity when it is the host, with no message;
                    // every other failure code shows a toast and then quits the SDK page or opens
                    // LoginActivity.
                    if ("700000".equals(tokenRet.getCode())) {
                        if (activity instanceof LoginActivity) {
                            activity.finish();
                        }
                    } else {
                        ToastUtils.showText(activity, "一键登录失败切换到其他登录方式");
                        if (activity instanceof LoginActivity) {
                            if (null != authHelper) {
                                authHelper.quitLoginPage();
                            }
                        } else {
                            // 跳转到登录页面
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the listener is detached even when the result
                // JSON fails to parse.
                authHelper.setAuthListener(null);
            }
        };

        // If getInstance or setup throws, the exception is only printed and authHelper may remain
        // null.
        try {
            authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
            authHelper.getReporter().setLoggerEnable(true);
            authHelper.setAuthSDKInfo(authSDKinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLogin() {
        loader.configure();
        // 5000 is passed to the SDK as the token request timeout.
        requestLoginToken(5000);
    }

    public void requestLoginToken(int timeOut) {
        // The loading dialog appears after the request is issued and is dismissed by either
        // listener method.
        authHelper.getLoginToken(activity, timeOut);
        AppUtils.showLoading(activity,"正在唤起授权页");
    }

    /**
     * Success requires a response with a non-empty token and an info block with a non-empty phone;
     * anything else yields false and the login error toast.
     */
    private void loginWithSavedToken(Activity activity, String token) {
        AppUtils.showPleaseWait(activity);
        new ApiTask<Boolean>(true) {
            @Override
            public @Nullable Boolean doInBackground() throws ApiException {
                UserSigninList list = ApiClient.courseApi.oneKeyLogin(token);
                if (null != list) {
                    UserSigninList.TokenEntity tokenEntity = list.token;
                    String tokenStr = null != tokenEntity ? tokenEntity.token : null;
                    if (!TextUtils.isEmpty(tokenStr)) {
                        UserSigninList.InfoEntity basicInfo = list.info;
                        if (null != basicInfo && !TextUtils.isEmpty(basicInfo.phone)) {
                            // The phone number fills both account and phone, while avatar,
                            // nickname and id come from the info block.
                            UserObject.DataEntity userEntity = new UserObject.DataEntity();
                            userEntity.setAvatar(basicInfo.avatar);
                            userEntity.setUsername(basicInfo.nickname);
                            userEntity.setId(basicInfo.id);
                            userEntity.setAccount(basicInfo.phone);
                            userEntity.setPhone(basicInfo.phone);
                            StockUtils.saveLoginUser(tokenStr, userEntity);
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                AppUtils.dismissProgress();
                // The SDK login page is closed whether or not the server login succeeded.
                authHelper.quitLoginPage();
                if (null != result && result) {
                    ToastUtils.showText(activity, "登录成功");
                    if (null != callback) {
                        callback.onLoginSuccess();
                    }
                    //finish
                    if (activity instanceof LoginActivity) {
                        activity.finish();
                    }
                } else {
                    ToastUtils.showText(activity, "登录异常");
                }
            }

            @Override
            public void onError(String e, String errorMessage) {
                // After the base handling, a non-empty server error message is also shown
                // centered.
                super.onError(e, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showCenteredMessage(errorMessage);
                }
            }

        }.run();
    }

}
