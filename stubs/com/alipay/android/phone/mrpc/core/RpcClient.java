// Stands in for the Alipay SDK's RPC client (com.alipay.android.phone.mrpc.core, not served); a plain stand-in.
package com.alipay.android.phone.mrpc.core;

public interface RpcClient {

    /**
     * An object that calls the service's methods remotely.
     */
    <T> T getRpcProxy(Class<T> service, RpcConfig config);
}
