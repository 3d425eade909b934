package net.melsatia;

import cg.e0_2;

import app.util.Logger;

import java.io.IOException;

public abstract class StringCallback extends ResponseCallback {

    public abstract void onStringResponse(int code, String body);

    @Override
    public void handleResponse(e0_2 response) {
        try {
            // The whole body is read into memory and logged; an IOException means onStringResponse
            // is never called.
            String body = response.a().string();
            Logger.debug("code=" + response.h()
                    + " url=" + response.D().h().toString() + " body=" + body
            );
            onStringResponse(response.h(), body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
