// Stands in for the Alipay SDK's RPC settings (com.alipay.android.phone.mrpc.core, not served); a plain stand-in that keeps nothing, since no gateway is reached.
package com.alipay.android.phone.mrpc.core;

public class RpcConfig {

    public void setAppKey(String appKey) {
    }
}
