package net.melsatia;

import cg.e0_2;

import app.util.AppUtils;
import app.util.Logger;

import java.io.IOException;

public abstract class AsyncStringCallback extends ResponseCallback {

    public abstract void onStringResponse(int code, String body);

    @Override
    public void handleResponse(final e0_2 response) {
        // handleResponse returns before the body is read, so ResponseCallback's status update runs
        // first.
        AppUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = response.a().string();
                    Logger.debug("code=" + response.h()
                            + " url=" + response.D().h().toString() + " body=" + body
                    );
                    onStringResponse(response.h(), body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
