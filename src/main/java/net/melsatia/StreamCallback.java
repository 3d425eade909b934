/*
 * Passes the status code and raw body stream to onStream without reading or closing it; the
 * implementer owns that stream.
 */
package net.melsatia;

import okhttp3.Response;

import java.io.InputStream;

public abstract class StreamCallback extends ResponseCallback {

    public abstract void onStream(int code, InputStream is);

    @Override
    public void handleResponse(Response response) {
        onStream(response.code(), response.body().byteStream());
    }
}
