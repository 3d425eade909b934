package net.melsatia;

import cg.e0_2;

import java.io.InputStream;

public abstract class StreamCallback extends ResponseCallback {

    public abstract void onStream(int code, InputStream is);

    @Override
    public void handleResponse(e0_2 response) {
        // The stream is passed on unread and unclosed; onStream owns closing it.
        onStream(response.h(), response.a().byteStream());
    }
}
