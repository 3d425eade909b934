package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * For the tests that must see the backend replacement's state: its REST routes served in this JVM
 * on a port of their own (so a replacement already running on port 80 is no matter), with the
 * store kept at hand. The app reaches it when ApiClient.baseUrl is set to start()'s answer.
 * Payments are not rebuilt, so nothing in the replacement marks an order paid; markPaid stands in,
 * among the tests only, for a payment provider's confirmation.
 */
public final class LocalBackend {

    private static Store store;
    private static String baseUrl;

    private LocalBackend() {
    }

    /**
     * Starts it once and gives the base URL of the app's REST host on its port.
     */
    public static synchronized String start() throws IOException {
        if (baseUrl != null) {
            return baseUrl;
        }
        Store local = new Store(BackendServer.dataDir());
        HttpBackend backend = new HttpBackend();
        new AccountRoutes(local).register(backend);
        new ContentRoutes(local).register(backend);
        new OrderRoutes(local).register(backend);
        new StockRoutes(local, BackendServer.marketData()).register(backend);
        new MessageRoutes(local).register(backend);
        new TradeRoutes(local).register(backend);
        Method serve;
        try {
            serve = HttpBackend.class.getDeclaredMethod("serve", HttpExchange.class);
        } catch (NoSuchMethodException e) {
            throw new IOException(e);
        }
        serve.setAccessible(true);
        HttpServer http = HttpServer.create(new InetSocketAddress(BackendServer.HOST, 0), 64);
        http.createContext("/", exchange -> {
            try {
                serve.invoke(backend, exchange);
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            } catch (InvocationTargetException e) {
                throw new IOException(e.getCause());
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        store = local;
        baseUrl = "http://api.lessons.example:" + http.getAddress().getPort();
        return baseUrl;
    }

    /** The code last "sent" to the phone. */
    public static String lastCode(String phone) {
        String[] code = store.codes.get(phone);
        return code == null ? null : code[0];
    }

    /** The orders of the user with this phone, by id, with their payment status (0 unpaid). */
    public static Map<Long, Integer> orders(String phone) {
        Map<Long, Integer> result = new TreeMap<>();
        Store.User user = store.userByPhone(phone);
        for (Store.Order order : store.orders.values()) {
            if (user != null && order.uid == user.id) {
                result.put(order.id, order.paymentStatus);
            }
        }
        return result;
    }

    /** A message that the teacher posted in the live room on that day (yyyy-MM-dd), at 10:00. */
    public static void teacherSaid(long teacherId, String date, String content) {
        Map<String, Object> teacher = store.teacher(teacherId);
        Map<String, Object> info = Json.child(teacher, "info");
        String time = date + " 10:00:00";
        Map<String, Object> message = Json.obj("id", store.nextId(), "rid", Json.num(Json.child(teacher, "room"), "id"),
                "u", Json.num(info, "uid"), "un", Json.str(info, "title"), "mt", "text", "rt", "vip", "t", 1, "ib", false,
                "cnt", content, "i", "", "ct", time, "ut", time, "ip", "", "sid", 0L, "d", date);
        synchronized (store) {
            store.roomMessages.computeIfAbsent(teacherId, k -> new ArrayList<>()).add(message);
        }
    }

    /** Marks the order paid, as the payment provider's confirmation would. */
    public static void markPaid(long orderId) {
        store.orders.get(orderId).paymentStatus = 1;
        store.orders.get(orderId).paidAt = System.currentTimeMillis() / 1000;
    }
}
