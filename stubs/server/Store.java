// Stands in for the app's REST backends: the state of the backend replacement.
package server;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the REST side knows. Seeded from the JSON files in {@code rest/} beside the gRPC
 * data (teachers, courses, videos, ads, notices, app version, products and SKUs, functions,
 * blogs, guides, strategies); users, tokens, codes, watchlists, follows, orders, messages and
 * stats live in memory and start empty. Methods that touch the state are synchronized on the
 * store.
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        long id;
        String phone;
        String nickname;
        String passwordHash;
        String salt;
        String avatar = "";
        byte[] avatarImage;
        String created;
        String updated;
        String clientId = "";
        int platform;
        final Map<String, Integer> settings = new HashMap<>();
        final Map<String, Set<Long>> follows = new HashMap<>();
        /** Function ids in the user's own order; null until the user first edits it. */
        List<Long> functions;
        final Set<Long> readNotices = new LinkedHashSet<>();
        Watchlist watchlist;
        final Map<Long, String> trials = new LinkedHashMap<>();
    }

    static final class Group {
        long id;
        String title;
        int sort;
        int version = 1;
        final List<String> stocks = new ArrayList<>();
    }

    /** The groups of one user; version goes up with every change of the group list. */
    static final class Watchlist {
        int version = 1;
        final List<Group> groups = new ArrayList<>();
    }

    static final class Order {
        long id;
        long uid;
        String payType;
        String created;
        final List<Map<String, Object>> skus = new ArrayList<>();
        final List<Integer> quantities = new ArrayList<>();
        double total;
        /** 0 unpaid. Nothing here ever sets it: payments are not rebuilt. */
        int paymentStatus;
        /** When it was paid (seconds), set with paymentStatus. */
        long paidAt;
    }

    final Path dir;
    final List<Map<String, Object>> teachers;
    final List<Map<String, Object>> courses;
    final List<Map<String, Object>> systemClasses;
    final List<Map<String, Object>> videos;
    final List<Map<String, Object>> ads;
    final List<Map<String, Object>> notices;
    final List<Map<String, Object>> products;
    final List<Map<String, Object>> functions;
    final List<Map<String, Object>> blogs;
    final List<Map<String, Object>> guides;
    final List<Map<String, Object>> strategies;
    final Map<String, Object> version;

    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Issued SMS codes by phone: {code, expiry millis}. */
    final Map<String, String[]> codes = new ConcurrentHashMap<>();
    final Map<Long, Order> orders = new ConcurrentHashMap<>();
    /** Room messages per teacher, oldest first. */
    final Map<Long, List<Map<String, Object>>> roomMessages = new ConcurrentHashMap<>();
    /** Message tokens (for posting in a room) to {uid, teacher id}. */
    final Map<String, long[]> messageTokens = new ConcurrentHashMap<>();
    /** System, stock and trade messages of users, newest last. */
    final List<Map<String, Object>> userMessages = new ArrayList<>();
    /** Views, ups and downs per "res_name:res_id", and who liked or treaded. */
    final Map<String, long[]> stats = new ConcurrentHashMap<>();
    final Map<String, Set<Long>> likes = new ConcurrentHashMap<>();
    final Map<String, Set<Long>> treads = new ConcurrentHashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** QR scan logins: key to {uid, state (1 scanned, 2 confirmed)}. */
    final Map<String, long[]> scans = new ConcurrentHashMap<>();
    /** Users banned or kicked out of a room: "teacher:uid" to the end time in seconds. */
    final Map<String, long[]> banned = new ConcurrentHashMap<>();
    final Map<String, Long> kicked = new ConcurrentHashMap<>();

    /** The ids the store hands out, above every id of the seeds, so a new row is the newest. */
    final AtomicLong ids;
    private final SecureRandom random = new SecureRandom();

    Store(Path dir) throws IOException {
        this.dir = dir;
        Path rest = dir.resolve("rest");
        teachers = Json.records(rest.resolve("teachers.json"));
        courses = Json.records(rest.resolve("courses.json"));
        systemClasses = Json.records(rest.resolve("system_classes.json"));
        videos = Json.records(rest.resolve("videos.json"));
        ads = Json.records(rest.resolve("ads.json"));
        notices = Json.records(rest.resolve("notices.json"));
        products = Json.records(rest.resolve("products.json"));
        functions = Json.records(rest.resolve("functions.json"));
        blogs = Json.records(rest.resolve("blogs.json"));
        guides = Json.records(rest.resolve("guides.json"));
        strategies = Json.records(rest.resolve("strategies.json"));
        version = Json.record(rest.resolve("version.json"));
        ids = new AtomicLong(largestId(List.of(teachers, courses, systemClasses, videos, ads, notices, products, functions,
                blogs, guides, strategies)));
    }

    /** The largest "id" in the seed records, their nested records too. */
    private static long largestId(Object seed) {
        long largest = 0;
        if (seed instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) seed).entrySet()) {
                largest = Math.max(largest, "id".equals(entry.getKey()) && entry.getValue() instanceof Number
                        ? ((Number) entry.getValue()).longValue() : largestId(entry.getValue()));
            }
        } else if (seed instanceof List) {
            for (Object item : (List<?>) seed) largest = Math.max(largest, largestId(item));
        }
        return largest;
    }

    static String now() {
        return ZonedDateTime.now(MarketData.ZONE).format(TIME);
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder text = new StringBuilder();
        for (byte b : data) text.append(String.format("%02x", b));
        return text.toString();
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users, tokens and codes

    /**
     * Issues a fresh 6-digit code for the phone, valid for 5 minutes. The code is "sent" by
     * appending "phone code" to the SMS outbox file (system property backend.outbox, default
     * target/sms-outbox.txt) and printing it.
     */
    synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        try {
            if (outbox.getParent() != null) Files.createDirectories(outbox.getParent());
            try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(outbox, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND))) {
                out.println(phone + " " + code);
            }
        } catch (IOException e) {
            System.err.println("backend: cannot write the SMS outbox " + outbox + ": " + e);
        }
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return code;
    }

    /** True once for the code last issued to the phone, while it is valid. */
    synchronized boolean useCode(String phone, String code) {
        String[] issued = codes.get(phone);
        if (issued == null || !issued[0].equals(code) || Long.parseLong(issued[1]) < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) return user;
        }
        return null;
    }

    synchronized User createUser(String phone) {
        User user = new User();
        user.id = nextId();
        user.phone = phone;
        user.nickname = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        user.created = now();
        user.updated = user.created;
        user.salt = randomHex(8);
        user.watchlist = new Watchlist();
        // the default group: id 0, as the app adds to and keeps from edits
        Group first = new Group();
        first.title = "自选股";
        first.sort = 1;
        user.watchlist.groups.add(first);
        users.put(user.id, user);
        return user;
    }

    void setPassword(User user, String password) {
        user.passwordHash = sha256(user.salt + password);
    }

    boolean checkPassword(User user, String password) {
        return user.passwordHash != null && user.passwordHash.equals(sha256(user.salt + password));
    }

    String issueToken(User user) {
        String token = randomHex(16);
        tokens.put(token, user.id);
        return token;
    }

    /** The user of a token, or the app's "not logged in" error. */
    User user(String token) throws HttpBackend.Failure {
        Long uid = token == null ? null : tokens.get(token);
        User user = uid == null ? null : users.get(uid);
        if (user == null) throw new HttpBackend.Failure(HttpBackend.NOT_LOGGED_IN, "登录已失效，请重新登录");
        return user;
    }

    /** The user of a token, or null when it is empty or unknown (for calls that work logged out). */
    User userOrNull(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    // ---- seeds

    Map<String, Object> teacher(long teacherId) {
        for (Map<String, Object> teacher : teachers) {
            if (Json.num(Json.child(teacher, "info"), "id") == teacherId) return teacher;
        }
        return null;
    }

    Map<String, Object> sku(long skuId) {
        for (Map<String, Object> product : products) {
            for (Object sku : Json.list(product, "skus")) {
                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) sku;
                if (Json.num(map, "id") == skuId) return map;
            }
        }
        return null;
    }

    Map<String, Object> productOfSku(long skuId) {
        for (Map<String, Object> product : products) {
            for (Object sku : Json.list(product, "skus")) {
                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) sku;
                if (Json.num(map, "id") == skuId) return product;
            }
        }
        return null;
    }

    /** Whether the user may see what a teacher's paid products cover: only paid orders count, until they run out. */
    synchronized boolean hasPermission(User user, long teacherId) {
        return expire(user, teacherId) > System.currentTimeMillis() / 1000;
    }

    /**
     * When the user's paid orders of the teacher's products run out (seconds), 0 without one: each
     * runs its SKUs' days (value) times their quantity from the time it was paid.
     */
    synchronized long expire(User user, long teacherId) {
        long expire = 0;
        if (user == null) return expire;
        for (Order order : orders.values()) {
            if (order.uid != user.id || order.paymentStatus != 1) continue;
            for (int i = 0; i < order.skus.size(); i++) {
                Map<String, Object> product = productOfSku(Json.num(order.skus.get(i), "id"));
                if (product != null && Json.num(product, "teacher_id") == teacherId) {
                    expire = Math.max(expire, order.paidAt + Json.num(order.skus.get(i), "value") * order.quantities.get(i) * 86400);
                }
            }
        }
        return expire;
    }

    /** Whether a trial of the teacher's product is running for the user. */
    synchronized boolean inTrial(User user, long teacherId) {
        if (user == null || !user.trials.containsKey(teacherId)) return false;
        return ZonedDateTime.parse(user.trials.get(teacherId)).isAfter(ZonedDateTime.now(MarketData.ZONE));
    }

    long[] stat(String resName, long resId) {
        return stats.computeIfAbsent(resName + ":" + resId, key -> new long[3]);
    }
}
