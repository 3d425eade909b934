// Stands in for the Alipay SDK's RPC client (com.alipay.android.phone.mrpc.core, not served); a plain stand-in: the gateway can't be reached, so every remote call throws.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

public class DefaultRpcClient implements RpcClient {

    public DefaultRpcClient(Context context) {
    }

    @Override
    public <T> T getRpcProxy(Class<T> service, RpcConfig config) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            throw new IllegalStateException("the Alipay RPC gateway is not available: " + method.getName());
        });
        return service.cast(proxy);
    }
}
