// Stands in for the app's REST backends: products and SKUs, permissions, trials, orders (always unpaid), functions, surveys.
package server;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.HttpBackend.Call;
import server.HttpBackend.Failure;
import server.Store.Order;
import server.Store.User;

/**
 * Orders are made and kept, but never paid: payment providers are not rebuilt, so every order
 * stays unpaid and the permissions that paid orders would give stay off.
 */
final class OrderRoutes {

    static final int TRIAL_DAYS = 3;

    private final Store store;

    OrderRoutes(Store store) {
        this.store = store;
    }

    void register(HttpBackend http) {
        http.route("/v1/product/teacher", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (long teacherId : Json.ids(call.get("teacher_ids"))) {
                for (Map<String, Object> product : store.products) {
                    if (Json.num(product, "teacher_id") == teacherId && !data.containsKey(String.valueOf(teacherId))) {
                        data.put(String.valueOf(teacherId), product(product));
                    }
                }
            }
            return Json.ok("data", data);
        });
        http.route("/v1/permission/info", this::permissionInfo);
        http.route("/v1/sku/list", this::skuList);
        http.route("/v1/sku/discounts", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (long skuId : Json.ids(call.get("sku_ids"))) {
                Map<String, Object> sku = store.sku(skuId);
                if (sku != null) data.put(String.valueOf(skuId), Json.list(sku, "discounts"));
            }
            return Json.ok("data", data);
        });
        http.route("/v1/mall/function", call -> {
            for (Map<String, Object> function : store.functions) {
                if (Json.num(function, "app_id") == call.getLong("app_id")) return Json.ok("product_id", Json.num(function, "product_id"));
            }
            throw new Failure(AccountRoutes.NOT_FOUND, "功能不存在");
        });
        http.route("/v1/order/trial", this::trial);
        http.route("/v1/order/create", this::createOrder);
        http.route("/v1/order/info", call -> orderInfo(order(call)));
        http.route("/v1/order/pay", call -> {
            Order order = order(call);
            order.payType = call.get("pay_type");
            // No payment provider behind this: the app gets nothing to pay with, and the order stays unpaid.
            return Json.ok("appparams", "", "qrcode", "", "pay_info", "");
        });
        http.route("/v1/order/list", call -> {
            User user = store.user(call.get("token"));
            List<Object> list = new ArrayList<>();
            // The app reads payment_type 0 as done and any other value as refunded: the paid orders, none refunded here.
            for (Order order : orders(user)) {
                if (order.paymentStatus != 1) continue;
                list.add(Json.obj("order_id", String.valueOf(order.id), "payment_type", 0, "price", order.total,
                        "created_at", order.created, "title", Json.str(order.skus.get(0), "product_title"), "platform", 1));
            }
            return Json.ok("list", list);
        });
        http.route("/v1/survey/info", call -> {
            User user = store.user(call.get("token"));
            return Json.ok("is_survey", false, "is_survey_24", false, "survey_url", "", "return_url", "",
                    "server_time", Store.now(), "uid", String.valueOf(user.id), "can_close", true);
        });
        http.route("/v1/survey/list", call -> {
            store.user(call.get("token"));
            return Json.ok("data", new ArrayList<>());
        });
        // functions
        http.route("/v1/function/all", call -> {
            List<Object> free = new ArrayList<>();
            List<Object> charge = new ArrayList<>();
            for (Map<String, Object> function : store.functions) {
                (Json.num(function, "is_free") == 1 ? free : charge).add(function(function));
            }
            return Json.ok("free_list", free, "charge_list", charge);
        });
        http.route("/v1/function/my", call -> {
            User user = store.user(call.get("token"));
            List<Object> list = new ArrayList<>();
            for (long id : myFunctions(user)) list.add(function(function(id)));
            return Json.ok("list", list);
        });
        http.route("/v1/function/my/edit", call -> {
            User user = store.user(call.get("token"));
            List<Long> mine = myFunctions(user);
            for (long id : Json.ids(call.get("add_ids"))) {
                if (function(id) == null) throw new Failure(AccountRoutes.NOT_FOUND, "功能不存在: " + id);
                if (!mine.contains(id)) mine.add(id);
            }
            mine.removeAll(Json.ids(call.get("remove_ids")));
            user.functions = mine;
            return Json.ok("msg", "ok");
        });
        http.route("/v1/function/my/sort", call -> {
            User user = store.user(call.get("token"));
            List<Long> mine = myFunctions(user);
            mine.removeAll(Json.ids(call.get("remove_ids")));
            List<Long> sorted = new ArrayList<>();
            for (long id : Json.ids(call.get("sort_ids"))) {
                if (mine.contains(id)) sorted.add(id);
            }
            for (long id : mine) {
                if (!sorted.contains(id)) sorted.add(id);
            }
            user.functions = sorted;
            return Json.ok("msg", "ok");
        });
        http.route("/v1/function/order/list", call -> {
            User user = store.user(call.get("token"));
            List<Object> list = new ArrayList<>();
            for (Order order : orders(user)) {
                if (call.getLong("last_id") > 0 && order.id >= call.getLong("last_id")) continue;
                List<Object> skus = new ArrayList<>();
                for (int i = 0; i < order.skus.size(); i++) {
                    Map<String, Object> sku = orderSku(order, i);
                    sku.put("productId", Json.num(order.skus.get(i), "product_id"));
                    sku.put("res_id", Json.num(order.skus.get(i), "product_id"));
                    sku.put("res_name", "product");
                    skus.add(sku);
                }
                list.add(Json.obj("id", order.id, "status", 0, "uid", order.uid, "paymentStatus", order.paymentStatus,
                        "shipmentStatus", 0, "createdAt", order.created, "updatedAt", order.created, "total", order.total,
                        "Amount", order.total, "paymentPlatform", order.payType, "sku_list", skus));
            }
            return Json.ok("list", list);
        });
        // the old trade host's orders
        for (String path : new String[]{"/1/trade/order/create", "/2/trade/order/create", "/1/dx/order/create"}) {
            http.route(path, this::createTradeOrder);
        }
        for (String path : new String[]{"/1/trade/order/info", "/2/trade/order/info", "/1/dx/order/info"}) {
            http.route(path, call -> tradeOrder(order(call)));
        }
        for (String path : new String[]{"/1/trade/order/pay/type", "/2/trade/order/pay/type", "/1/dx/order/pay/type"}) {
            http.route(path, call -> {
                Order order = order(call);
                order.payType = call.get("platform");
                return Json.ok("url", "", "params", Json.obj("order_id", String.valueOf(order.id), "total_pay", String.valueOf(order.total),
                        "num", String.valueOf(order.quantities.get(0)), "intro", Json.str(order.skus.get(0), "product_title"), "pay_params", ""));
            });
        }
        http.route("/1/order/has/buy", call -> {
            User user = store.user(call.get("token"));
            boolean bought = false;
            for (Order order : orders(user)) {
                bought |= order.paymentStatus == 1 && Json.num(order.skus.get(0), "product_category") == call.getLong("strategy_category");
            }
            return Json.ok("success", bought);
        });
    }

    /** The product as ProductByTeacherBean reads it. */
    private static Map<String, Object> product(Map<String, Object> product) {
        Map<String, Object> item = Json.copy(product);
        item.remove("skus");
        return item;
    }

    /** A SKU with its product's fields, as SkuList reads it. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> skus(Map<String, Object> product) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object value : Json.list(product, "skus")) {
            Map<String, Object> sku = Json.copy((Map<String, Object>) value);
            sku.remove("discounts");
            sku.put("teacher_id", Json.num(product, "teacher_id"));
            sku.put("product_id", Json.num(product, "id"));
            sku.put("product_category", Json.num(product, "category"));
            sku.put("product_title", Json.str(product, "title"));
            sku.put("product_status", Json.num(product, "status"));
            sku.put("product_cover", Json.str(product, "cover"));
            list.add(sku);
        }
        return list;
    }

    private Object skuList(Call call) {
        long category = call.getLong("product_category");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> product : store.products) {
            if (category > 0 && Json.num(product, "category") != category) continue;
            for (Map<String, Object> sku : skus(product)) {
                if (call.getBoolean("all") || Json.num(sku, "status") == 1) list.add(sku);
            }
        }
        // the whole list: the lesson lists send page 0, and the purchase screen sends 3 and shows all it gets
        return Json.ok("list", list, "ignore", new ArrayList<>());
    }

    private Object permissionInfo(Call call) throws Failure {
        User user = store.user(call.get("token"));
        List<Long> teacherIds = Json.ids(call.get("teacher_ids"));
        List<Object> roles = new ArrayList<>();
        List<Object> trials = new ArrayList<>();
        for (Map<String, Object> teacher : store.teachers) {
            long teacherId = Json.num(Json.child(teacher, "info"), "id");
            if (!teacherIds.isEmpty() && !teacherIds.contains(teacherId)) continue;
            if (store.hasPermission(user, teacherId)) {
                roles.add(Json.obj("teacher_id", teacherId, "role", 1, "uid", user.id, "mName", Json.str(Json.child(teacher, "info"), "title"),
                        "expire", store.expire(user, teacherId)));
            }
            if (user.trials.containsKey(teacherId)) {
                ZonedDateTime end = ZonedDateTime.parse(user.trials.get(teacherId));
                ZonedDateTime start = end.minusDays(TRIAL_DAYS);
                trials.add(Json.obj("uid", user.id, "teacher_id", teacherId, "in_trial", store.inTrial(user, teacherId) ? 1 : 0,
                        "start_time", start.format(Store.TIME), "end_time", end.format(Store.TIME),
                        "start_unix", start.toEpochSecond(), "end_unix", end.toEpochSecond()));
            }
        }
        List<Object> banned = new ArrayList<>();
        for (Map.Entry<String, long[]> entry : store.banned.entrySet()) {
            String[] key = entry.getKey().split(":");
            if (Long.parseLong(key[1]) == user.id) {
                banned.add(Json.obj("teacherId", Long.parseLong(key[0]), "uid", user.id, "endtime", entry.getValue()[0],
                        "count", entry.getValue()[1], "room_type", "vip"));
            }
        }
        List<Object> kicked = new ArrayList<>();
        for (Map.Entry<String, Long> entry : store.kicked.entrySet()) {
            String[] key = entry.getKey().split(":");
            if (Long.parseLong(key[1]) == user.id) {
                kicked.add(Json.obj("teacherId", Long.parseLong(key[0]), "uid", user.id, "endtime", entry.getValue()));
            }
        }
        return Json.ok("data", Json.obj("software_roles", new ArrayList<>(), "user_permissions", roles, "trial_order", trials,
                "teacher_roles", roles, "room_black_lists", new ArrayList<>(), "room_blacklist", new ArrayList<>(),
                "room_banneders", banned, "room_kickouters", kicked, "black_list", false));
    }

    /** A trial of a teacher's product: once per user and teacher, for TRIAL_DAYS days. */
    private Object trial(Call call) throws Failure {
        User user = store.user(call.get("token"));
        long teacherId = call.getLong("teacher_id");
        if (store.teacher(teacherId) == null) throw new Failure(AccountRoutes.NOT_FOUND, "老师不存在");
        synchronized (store) {
            if (user.trials.containsKey(teacherId)) return Json.ok("success", false);
            user.trials.put(teacherId, ZonedDateTime.now(MarketData.ZONE).plusDays(TRIAL_DAYS).toString());
        }
        return Json.ok("success", true);
    }

    private Order newOrder(User user, List<Long> skuIds, List<Long> quantities, String payType) throws Failure {
        if (skuIds.isEmpty()) throw new Failure(AccountRoutes.BAD_REQUEST, "请选择商品");
        Order order = new Order();
        order.id = store.nextId();
        order.uid = user.id;
        order.payType = payType;
        order.created = Store.now();
        for (int i = 0; i < skuIds.size(); i++) {
            Map<String, Object> sku = store.sku(skuIds.get(i));
            if (sku == null || Json.num(sku, "status") != 1) throw new Failure(AccountRoutes.NOT_FOUND, "商品不存在: " + skuIds.get(i));
            Map<String, Object> product = store.productOfSku(skuIds.get(i));
            Map<String, Object> line = Json.copy(sku);
            line.put("product_id", Json.num(product, "id"));
            line.put("product_title", Json.str(product, "title"));
            line.put("product_category", Json.num(product, "category"));
            long quantity = i < quantities.size() ? quantities.get(i) : 1;
            if (quantity <= 0) throw new Failure(AccountRoutes.BAD_REQUEST, "数量不正确");
            order.skus.add(line);
            order.quantities.add((int) quantity);
            order.total += ((Number) sku.get("current_price")).doubleValue() * quantity;
        }
        order.total = Math.round(order.total * 100) / 100.0;
        store.orders.put(order.id, order);
        return order;
    }

    private Object createOrder(Call call) throws Failure {
        User user = store.user(call.get("token"));
        Order order = newOrder(user, Json.ids(call.get("sku_ids")), Json.ids(call.get("quantity")), call.get("pay_type"));
        List<Object> skus = new ArrayList<>();
        for (int i = 0; i < order.skus.size(); i++) {
            Map<String, Object> sku = order.skus.get(i);
            skus.add(Json.obj("price", sku.get("current_price"), "quantity", order.quantities.get(i),
                    "product_title", Json.str(sku, "product_title"), "sku_title", Json.str(sku, "title")));
        }
        return Json.ok("pay_info", "", "order_info", Json.obj("orderId", order.id, "totalPay", order.total, "sku_list", skus));
    }

    private Order order(Call call) throws Failure {
        User user = store.user(call.get("token"));
        Order order = store.orders.get(call.getLong("order_id"));
        if (order == null || order.uid != user.id) throw new Failure(AccountRoutes.NOT_FOUND, "订单不存在");
        return order;
    }

    private List<Order> orders(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : store.orders.values()) {
            if (order.uid == user.id) list.add(order);
        }
        list.sort((a, b) -> Long.compare(b.id, a.id));
        return list;
    }

    private Map<String, Object> orderSku(Order order, int i) {
        Map<String, Object> sku = order.skus.get(i);
        return Json.obj("id", order.id * 100 + i, "orderId", order.id, "skuId", Json.num(sku, "id"),
                "productTitle", Json.str(sku, "product_title"), "skuTitle", Json.str(sku, "title"), "num", order.quantities.get(i),
                "productCategory", Json.num(sku, "product_category"), "value", Json.num(sku, "value"), "unit", Json.str(sku, "unit"),
                "price", sku.get("current_price"), "createdAt", order.created, "updatedAt", order.created);
    }

    private Object orderInfo(Order order) {
        List<Object> skus = new ArrayList<>();
        for (int i = 0; i < order.skus.size(); i++) skus.add(orderSku(order, i));
        return Json.ok("id", order.id, "createdAt", order.created, "updatedAt", order.created, "uid", order.uid,
                "total", order.total, "Amount", order.total, "paymentPlatform", order.payType == null ? "" : order.payType,
                "paymentId", "", "paymentTime", "", "paymentStatus", order.paymentStatus, "sku_list", skus);
    }

    // ---- functions

    private Map<String, Object> function(long id) {
        for (Map<String, Object> function : store.functions) {
            if (Json.num(function, "app_id") == id) return function;
        }
        return null;
    }

    private static Map<String, Object> function(Map<String, Object> function) {
        Map<String, Object> info = Json.copy(function);
        info.remove("attributes");
        info.remove("product_id");
        return Json.obj("info", info, "attributes", Json.list(function, "attributes"));
    }

    /** The user's functions: the defaults until the user edits them. */
    private List<Long> myFunctions(User user) {
        if (user.functions != null) return new ArrayList<>(user.functions);
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> function : store.functions) {
            if (Json.num(function, "is_default") == 1) ids.add(Json.num(function, "app_id"));
        }
        return ids;
    }

    // ---- the trade host's orders

    private Object createTradeOrder(Call call) throws Failure {
        User user = store.user(call.get("token"));
        Order order = newOrder(user, List.of(call.getLong("sku_id")), List.of(Math.max(1, call.getLong("amount"))), "");
        return tradeOrder(order);
    }

    private Object tradeOrder(Order order) {
        Map<String, Object> sku = order.skus.get(0);
        return Json.ok("order_id", order.id, "order_intro", Json.str(sku, "product_title") + " " + Json.str(sku, "title"),
                "price", String.valueOf(sku.get("current_price")), "total_pay", String.valueOf(order.total),
                "payment_type", order.payType == null ? "" : order.payType, "payment_time", "",
                "payment_status", String.valueOf(order.paymentStatus));
    }
}
