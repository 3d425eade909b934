// Stands in for the Aliyun one-key login SDK's TokenResultListener (not served); a plain stand-in: the outcome of a token request, as JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
