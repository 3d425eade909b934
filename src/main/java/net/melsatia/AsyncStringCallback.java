package net.melsatia;

import okhttp3.Response;

import app.util.AppUtils;
import app.util.Logger;

import java.io.IOException;

public abstract class AsyncStringCallback extends ResponseCallback {

    public abstract void onStringResponse(int code, String body);

    @Override
    public void handleResponse(final Response response) {
        // handleResponse returns before the body is read, so ResponseCallback's status update runs
        // first.
        AppUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = response.body().string();
                    Logger.debug("code=" + response.code()
                            + " url=" + response.request().url().toString() + " body=" + body
                    );
                    onStringResponse(response.code(), body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
