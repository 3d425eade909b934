/*
 * Reads the whole body as a string on the calling thread, then hands logging and onStringResponse
 * to AppUtils.postToMain.
 */
package net.melsatia;

import okhttp3.Response;

import app.util.AppUtils;
import app.util.Logger;

import java.io.IOException;

public abstract class AsyncStringCallback extends ResponseCallback {

    public abstract void onStringResponse(int code, String body);

    @Override
    public void handleResponse(final Response response) {
        // handleResponse returns before onStringResponse runs, so ResponseCallback's status update runs
        // first.
        final String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // A body read failure is only printed; neither onStringResponse nor onError runs, and
            // the callback stays silent.
            return;
        }
        AppUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                // Captured response and body are final so the posted Runnable can read them later.
                Logger.debug("code=" + response.code()
                        + " url=" + response.request().url().toString() + " body=" + body
                );
                onStringResponse(response.code(), body);
            }
        });
    }
}
