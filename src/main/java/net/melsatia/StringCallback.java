package net.melsatia;

import okhttp3.Response;

import app.util.Logger;

import java.io.IOException;

public abstract class StringCallback extends ResponseCallback {

    public abstract void onStringResponse(int code, String body);

    @Override
    public void handleResponse(Response response) {
        try {
            // The whole body is read into memory and logged; an IOException is reported to
            // onError, as a failed request is.
            String body = response.body().string();
            Logger.debug("code=" + response.code()
                    + " url=" + response.request().url().toString() + " body=" + body
            );
            onStringResponse(response.code(), body);
        } catch (IOException e) {
            e.printStackTrace();
            onError(parseHeaders(response.request().headers()), e, response.request().url().toString());
        }
    }
}
