package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.melsatia.ResponseCallback;
import net.progress.ProgressListener;

import app.callback.NetCallback;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The app's HTTP requests, on one shared OkHttp client.
 * <p>
 * API calls are POSTs of a form (the parameters in order), answered with JSON. A reply whose
 * "code" is a number other than SUCCESS_CODE, a failed connection and an HTTP error all become an
 * ApiException with the message "code::info", which ApiTask splits. fetch is the GET form of the
 * same call. The callback forms (downloads) are GETs, run on OkHttp's threads.
 */
public class ApiRequests {
    /**
     * The "code" of a successful reply.
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * The code given to a request that never got a reply (no connection, timeout).
     */
    public static final String NETWORK_ERROR_CODE = "-1";

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * -1 without a connection, 1 on Wi-Fi, 2 on a mobile (or any other) network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        return 0;
    }

    public static <T> T request(String url, List<RequestParam> params, Class<T> cls) throws ApiException {
        return execute(post(null, url, params), params, cls, null);
    }

    public static <T> T request(String tag, String url, List<RequestParam> params, Class<T> cls) throws ApiException {
        return execute(post(tag, url, params), params, cls, null);
    }

    public static <T> T requestWithTag(String tag, String url, List<RequestParam> params, Class<T> cls) throws ApiException {
        return request(tag, url, params, cls);
    }

    /**
     * When the server cannot be reached, the request is handed to netCallback and null comes
     * back; without one, it fails with an ApiException like the other forms.
     */
    public static <T> T request(String url, List<RequestParam> params, Class<T> cls, NetCallback netCallback) throws ApiException {
        return execute(post(null, url, params), params, cls, netCallback);
    }

    /**
     * Sends body as it is (plain text), with no form parameters.
     */
    public static <T> T requestWithBody(String url, String body, Class<T> cls) throws ApiException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(TEXT, body == null ? "" : body))
                .build();
        return execute(request, null, cls, null);
    }

    /**
     * GET with the parameters in the query.
     */
    public static <T> T fetch(String url, List<RequestParam> params, Class<T> cls) throws ApiException {
        return execute(get(null, url, params), params, cls, null);
    }

    /**
     * Posts the form in the background and drops the reply.
     */
    public static void request(String url, List<RequestParam> params) {
        client.newCall(post(null, url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("url = " + call.request().url() + " e =" + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public static void send(String url, List<RequestParam> params) {
        request(url, params);
    }

    /**
     * GET in the background; the callback gets the response on OkHttp's thread.
     */
    public static void request(String url, List<RequestParam> params, ResponseCallback callback) {
        download(null, url, params, callback);
    }

    /**
     * GET in the background. The callback hears the body's read progress as it is read, then
     * gets the response.
     */
    public static void download(String tag, String url, List<RequestParam> params, final ResponseCallback callback) {
        OkHttpClient progressClient = client.newBuilder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), callback))
                            .build();
                })
                .build();
        progressClient.newCall(get(tag, url, params)).enqueue(callback);
    }

    public static Request post(String tag, String url, List<RequestParam> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (RequestParam param : params) {
                form.add(param.getName(), param.getValue());
            }
        }
        return new Request.Builder().url(url).tag(tag).post(form.build()).build();
    }

    public static Request get(String tag, String url, List<RequestParam> params) {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (RequestParam param : params) {
                httpUrl.addQueryParameter(param.getName(), param.getValue());
            }
        }
        return new Request.Builder().url(httpUrl.build()).tag(tag).get().build();
    }

    private static <T> T execute(Request request, List<RequestParam> params, Class<T> cls, NetCallback netCallback) throws ApiException {
        String url = request.url().toString();
        int status;
        String body;
        try (Response response = client.newCall(request).execute()) {
            status = response.code();
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            Logger.error("url = " + url + " e =" + e);
            if (netCallback != null) {
                netCallback.request(NETWORK_ERROR_CODE, url, params, cls);
                return null;
            }
            throw new ApiException(NETWORK_ERROR_CODE + "::" + AppConfig.DEFAULT_ERROR_MESSAGE);
        }
        Logger.debug("code=" + status + " url=" + url + " body=" + body);
        checkReply(status, body);
        return AppUtils.fromJson(body, cls);
    }

    /**
     * Throws for a reply that reports an error: a numeric "code" other than SUCCESS_CODE (with its
     * "info", "message" or "msg" text), or else an HTTP status outside 2xx.
     */
    public static void checkReply(int status, String body) throws ApiException {
        JsonElement json = null;
        try {
            json = JsonParser.parseString(body);
        } catch (JsonParseException e) {
            // not JSON: only the HTTP status tells
        }
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement code = object.get("code");
            if (code instanceof JsonPrimitive && ((JsonPrimitive) code).isNumber()
                    && code.getAsInt() != SUCCESS_CODE) {
                throw new ApiException(code.getAsInt() + "::" + replyMessage(object));
            }
        }
        if (status < 200 || status >= 300) {
            throw new ApiException(status + "::" + AppConfig.DEFAULT_ERROR_MESSAGE);
        }
    }

    private static String replyMessage(JsonObject object) {
        for (String key : new String[]{"info", "message", "msg"}) {
            JsonElement message = object.get(key);
            if (message instanceof JsonPrimitive && !message.getAsString().isEmpty()) {
                return message.getAsString();
            }
        }
        return AppConfig.DEFAULT_ERROR_MESSAGE;
    }

    /**
     * A response body that tells a listener how many of its bytes have been read.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        if (count != -1) {
                            read += count;
                            listener.onProgress(read, contentLength());
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
