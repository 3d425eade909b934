// Stands in for the app's REST backends: the HTTP and HTTPS side of the backend replacement.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves the app's REST hosts on 127.0.0.1: plain HTTP on port 80 and HTTPS on 443, with the
 * self-signed certificate in {@code backend.jks} (its SAN list names the https hosts). Every
 * request goes to the route of its path; where two hosts use one path for different things the
 * route is registered for "host path". Forms (POST) and queries (GET) are read alike.
 */
final class HttpBackend {

    static final int HTTP_PORT = Integer.getInteger("backend.httpPort", 80);
    static final int HTTPS_PORT = Integer.getInteger("backend.httpsPort", 443);
    static final String KEYSTORE_PASSWORD = "backend";
    static final int OK = 200;
    /** The code the app treats as "not logged in / session ended". */
    static final int NOT_LOGGED_IN = 20003;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: host, path, parameters (form and query), the raw body. */
    static final class Call {
        String host;
        String path;
        String method;
        String body = "";
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String[]> pairs = new ArrayList<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        long getLong(String name) {
            try {
                return Long.parseLong(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int getInt(String name) {
            return (int) getLong(name);
        }

        boolean getBoolean(String name) {
            String value = get(name);
            return value.equals("true") || value.equals("1");
        }
    }

    /** An error reply: {"code": code, "info": info}. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** A reply that is not JSON (a file), with its HTTP status. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Route {
        Object handle(Call call) throws Failure;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for every path that starts with {@code prefix} (which ends with '/'). */
    void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    void start(String host) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 64);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        https = HttpsServer.create(new InetSocketAddress(host, HTTPS_PORT), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        https.start();
    }

    void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = java.nio.file.Files.newInputStream(BackendServer.dataDir().resolve("backend.jks"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private Route find(String host, String path) {
        Route route = routes.get(host + " " + path);
        if (route == null) route = routes.get(path);
        if (route != null) return route;
        for (Map.Entry<String, Route> entry : prefixes.entrySet()) {
            if (path.startsWith(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        String host = exchange.getRequestHeaders().getFirst("Host");
        call.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        call.path = exchange.getRequestURI().getPath();
        call.method = exchange.getRequestMethod();
        readParams(call, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readParams(call, new String(body, StandardCharsets.UTF_8));
        } else {
            call.body = new String(body, StandardCharsets.UTF_8);
        }
        Object reply;
        int status = 200;
        Route route = find(call.host, call.path);
        try {
            if (route == null) {
                status = 404;
                throw new Failure(404, "no such path: " + call.path);
            }
            reply = route.handle(call);
        } catch (Failure failure) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", failure.code);
            error.put("info", failure.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            status = 500;
            reply = Json.obj("code", 500, "info", String.valueOf(e));
        }
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        if (reply instanceof Raw) {
            Raw raw = (Raw) reply;
            status = raw.status;
            contentType = raw.type;
            bytes = raw.body;
        } else {
            bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The H5 package's pages run from file:// and read the API across origins.
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParams(Call call, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] parts = pair.split("=", 2);
            String name = URLDecoder.decode(parts[0], StandardCharsets.UTF_8);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            call.pairs.add(new String[]{name, value});
            call.params.putIfAbsent(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
