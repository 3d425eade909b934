// Stands in for the Aliyun one-key login SDK's log reporter (not served); a plain stand-in that logs nothing.
package com.mobile.auth.gatewayauth;

public class Reporter {

    public void setLoggerEnable(boolean enable) {
    }
}
