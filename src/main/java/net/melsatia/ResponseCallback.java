package net.melsatia;

import app.http.KtParam;

import app.util.Logger;

import net.progress.ProgressListener;

import cg.e0_2;
import cg.e_2;
import cg.f_2;
import cg.u_2;

import g.i_2;

import java.io.IOException;

/**
 * status starts at STATUS_SUCCESS (0) and this class only ever moves it to STATUS_FAILED.
 */
public abstract class ResponseCallback implements f_2, ProgressListener {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;

    public String tag;

    public int status;

    public KtParam[] parseHeaders(u_2 headers) {
        KtParam[] params = new KtParam[headers.d()];
        for (int i = 0; i < headers.d(); i++) {
            params[i] = new KtParam(headers.a(i), headers.b(i));
        }
        return params;
    }

    public abstract void handleResponse(e0_2 response);

    public abstract void onError(KtParam[] headers, IOException e, String url);

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    // request failed
    @Override
    public void a(e_2 call, IOException e) {
        Logger.error("url = " + call.request().h().toString() + " e =" + e.toString());
        // status changes only after onError returns, so isFailed() is still false inside onError.
        onError(parseHeaders(call.request().c()), e, call.request().h().toString());
        status = STATUS_FAILED;
    }

    // response received
    @Override
    public void a(e_2 call, e0_2 response) {
        // handleResponse runs before the status update below, so isFailed() read inside it
        // reflects earlier events only.
        handleResponse(response);

        if (call.U()) {
            status = STATUS_FAILED;
        }
    }

    @Override
    @i_2
    public void onProgress(long current, long total) {
        if (current >= total) {
            status = STATUS_FAILED;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
