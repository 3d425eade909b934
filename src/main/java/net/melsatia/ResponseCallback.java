/*
 * Adapts OkHttp's Callback to subclass hooks. onFailure reports through onError with the request
 * headers converted to RequestParam pairs; onResponse passes the response to handleResponse.
 * status is read through isFailed and set after each hook, so code inside onError or
 * handleResponse still sees the earlier value.
 */
package net.melsatia;

import app.http.RequestParam;

import app.util.Logger;

import net.progress.ProgressListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import androidx.annotation.CallSuper;

import java.io.IOException;

/**
 * status starts at STATUS_SUCCESS (0); this class moves it to STATUS_FAILED on failure or cancellation,
 * and back to STATUS_SUCCESS when progress reaches the total.
 */
public abstract class ResponseCallback implements Callback, ProgressListener {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;

    public String tag;

    public int status;

    /**
     * Returns one entry per header in the same order; repeated names stay separate and no headers
     * give an empty array.
     */
    public RequestParam[] parseHeaders(Headers headers) {
        RequestParam[] params = new RequestParam[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            params[i] = new RequestParam(headers.name(i), headers.value(i));
        }
        return params;
    }

    public abstract void handleResponse(Response response);

    public abstract void onError(RequestParam[] headers, IOException e, String url);

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    // request failed
    @Override
    public void onFailure(Call call, IOException e) {
        Logger.error("url = " + call.request().url().toString() + " e =" + e.toString());
        onError(parseHeaders(call.request().headers()), e, call.request().url().toString());
        // Set after onError returns, so isFailed inside onError still reports the previous state.
        status = STATUS_FAILED;
    }

    // response received
    @Override
    public void onResponse(Call call, Response response) {
        handleResponse(response);

        // Checked only after handleResponse, so a canceled call still has its response handled.
        if (call.isCanceled()) {
            status = STATUS_FAILED;
        }
    }

    @Override
    @CallSuper
    public void onProgress(long current, long total) {
        // Reaching or passing total marks success: 1024 of 1024 sets it, 512 of 1024 leaves status
        // unchanged, and a total of 0 succeeds at once. Overrides must call super to keep this.
        if (current >= total) {
            status = STATUS_SUCCESS;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
