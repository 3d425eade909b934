// Stands in for the Aliyun one-key login SDK's PhoneNumberAuthHelper (not served); a plain stand-in: every token request fails, so the app falls back to the code login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    /**
     * The code of a failed token request here: one-key login is not available on this device. It
     * is none of the codes the app treats as success (600000), page shown (600001) or back pressed
     * (700000).
     */
    public static final String CODE_NOT_AVAILABLE = "600024";

    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();
    private TokenResultListener authListener;

    private PhoneNumberAuthHelper() {
    }

    /**
     * The one helper, now reporting to this listener.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    /**
     * Asks for a login token. The listener hears later, on the main thread, that the request
     * failed with CODE_NOT_AVAILABLE.
     */
    public void getLoginToken(Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TokenResultListener listener = authListener;
            if (listener != null) {
                listener.onTokenFailed(failure());
            }
        });
    }

    private static String failure() {
        try {
            return new JSONObject()
                    .put("code", CODE_NOT_AVAILABLE)
                    .put("msg", "one-key login is not available")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /**
     * Closes the login page; none is ever shown here.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
