// Stands in for the app's REST backends: JSON helpers of the backend replacement.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

/** Replies are maps and lists that Gson writes; seed files are read into the same. */
final class Json {

    private static final Gson READER = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Json() {
    }

    /** A map of alternating names and values, in order. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A success reply: "code":200 followed by the pairs. */
    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> map = obj("code", HttpBackend.OK);
        map.putAll(obj(pairs));
        return map;
    }

    /** The records of a seed file: a JSON array of objects. */
    static List<Map<String, Object>> records(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return READER.fromJson(text, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    static Map<String, Object> record(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return READER.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
    }

    /** A shallow copy, so a reply can add fields without touching the seed. */
    static Map<String, Object> copy(Map<String, Object> record) {
        return new LinkedHashMap<>(record);
    }

    static long num(Map<String, Object> record, String name) {
        Object value = record.get(name);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String && !((String) value).isEmpty()) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static String str(Map<String, Object> record, String name) {
        Object value = record.get(name);
        return value == null ? "" : value instanceof Double || value instanceof Long ? String.valueOf(value) : value.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> child(Map<String, Object> record, String name) {
        Object value = record.get(name);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> record, String name) {
        Object value = record.get(name);
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    /** Comma-separated ids ("1,2,3"); blanks are skipped. */
    static List<Long> ids(String text) {
        List<Long> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            try {
                if (!part.trim().isEmpty()) ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return ids;
    }

    static Gson reader() {
        return READER;
    }
}
