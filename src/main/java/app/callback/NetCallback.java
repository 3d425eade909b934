package app.callback;

import app.http.RequestParam;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Takes over a request that could not reach the server (e.g. to store it and send it later).
 * code is the error code the request layer gives the failure.
 */
public interface NetCallback {
    <T> void request(String code, String url, List<RequestParam> params, Type type);
}
