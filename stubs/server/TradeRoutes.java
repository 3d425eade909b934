// Stands in for the app's REST backends: the old trade host's strategies, their results and users' simulated accounts.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.HttpBackend.Call;
import server.HttpBackend.Failure;
import server.Store.Order;
import server.Store.User;

/**
 * The trade host's strategy paths (DxApi). Strategies and their past signals (in and out
 * prices) come from strategies.json; win rates and lists are computed from them. A user's
 * simulated account follows the strategies the user has bought, and since orders are never paid
 * it holds the starting capital and nothing else.
 */
final class TradeRoutes {

    static final long CAPITAL = 1_000_000_000L;

    private final Store store;

    TradeRoutes(Store store) {
        this.store = store;
    }

    void register(HttpBackend http) {
        http.route("/1/strategy/list", call -> Json.ok("list", store.strategies.stream().map(this::strategy).collect(Collectors.toList())));
        http.route("/1/strategy/s/info", this::strategyInfo);
        http.route("/1/strategy/result", call -> Json.ok("list", results(r -> true, 0)));
        http.route("/1/strategy/wins", call -> Json.ok("list", results(r -> win(r) > 0, call.getInt("limit"))));
        http.route("/1/strategy/wins/more", call -> Json.ok("refresh", false, "list",
                results(r -> win(r) > 0 && Json.num(r, "stop_time") < call.getLong("stop_time"), call.getInt("limit"))));
        http.route("/1/strategy/wins/pull/down", call -> Json.ok("refresh", true, "list",
                results(r -> win(r) > 0 && Json.num(r, "stop_time") > call.getLong("stop_time"), call.getInt("limit"))));
        http.route("/1/strategy/results/with/strategyid", call -> Json.ok("refresh", true, "list",
                results(r -> Json.num(r, "strategy_id") == call.getLong("strategy_id"), call.getInt("limit"))));
        http.route("/1/strategy/result/limit", call -> Json.ok("refresh", true, "list", results(r -> true, call.getInt("limit"))));
        http.route("/1/strategy/wins/list", call -> Json.ok("list", results(r -> win(r) > 0, 0).stream()
                .map(r -> Json.obj("top", win(r), "stock_code", r.get("code"), "stock_title", r.get("stock_title"), "phone", ""))
                .collect(Collectors.toList())));
        for (String path : new String[]{"/1/strategy/my", "/1/strategy/my/more", "/1/strategy/my/pull/down"}) {
            http.route(path, call -> {
                List<Long> bought = bought(store.user(call.get("token")));
                long id = call.getLong("id");
                Predicate<Map<String, Object>> page = path.endsWith("more") ? r -> Json.num(r, "id") < id
                        : path.endsWith("down") ? r -> Json.num(r, "id") > id : r -> true;
                return Json.ok("refresh", true, "list", results(r -> bought.contains(Json.num(r, "strategy_id")) && page.test(r), call.getInt("limit")));
            });
        }
        http.route("/1/strategy/my/results", call -> dayResults(call, true));
        http.route("/1/strategy/my/resultsmore", call -> dayResults(call, true));
        http.route("/1/strategy/teacher/result/morelist", call -> dayResults(call, false));
        http.route("/1/strategy/teacher/result/view", call -> {
            for (Map<String, Object> result : results(r -> Json.num(r, "id") == call.getLong("result_id"), 0)) {
                return Json.ok("info", moreItem(result));
            }
            throw new Failure(AccountRoutes.NOT_FOUND, "结果不存在");
        });
        http.route("/1/strategy/user/pool/result", call -> {
            store.user(call.get("token"));
            for (Map<String, Object> result : results(r -> true, 1)) {
                Map<String, Object> reply = Json.ok();
                reply.putAll(result);
                reply.put("teacher_id", call.getLong("teacher_id"));
                reply.put("strategy_info", strategy(strategyOf(result)));
                return reply;
            }
            return Json.ok();
        });
        http.route("/1/strategy/userresult/historyv2", call -> {
            store.user(call.get("token"));
            String date = call.get("date");
            return Json.ok("list", results(r -> date.isEmpty() || Json.str(r, "in_date").compareTo(date) < 0, ContentRoutes.PAGE).stream()
                    .peek(r -> r.put("strategyTitle", Json.str(strategyOf(r), "title"))).collect(Collectors.toList()));
        });
        // the simulated account of a user
        for (String path : new String[]{"/1/trade/user/assets", "/2/trade/user/assets"}) {
            http.route(path, call -> {
                store.user(call.get("token"));
                return Json.ok("info", Json.obj("assets", CAPITAL, "assets_free", CAPITAL, "marketValue", 0, "total_profit", 0,
                        "dayProfit", 0, "freight_space", 0, "user_hold_list", new ArrayList<>()));
            });
        }
        for (String path : new String[]{"/1/trade/user/hold", "/2/trade/user/hold", "/1/trade/get/quote",
                "/1/trade/get/userhold/quote", "/2/trade/get/userhold/quote", "/1/trade/profit", "/1/trade/profit/kline",
                "/2/trade/profit/kline", "/1/trade/stopdate/cpt", "/1/trade/strategy/bought"}) {
            // holdings, their quotes, profits and subscriptions exist only for bought strategies: none
            http.route(path, call -> {
                if (call.params.containsKey("token")) store.user(call.get("token"));
                return Json.ok("list", new ArrayList<>());
            });
        }
        http.route("/1/trade/profit/unbought", call -> Json.ok("list", new ArrayList<>()));
        http.route("/1/trade/hold/hide", call -> {
            store.user(call.get("token"));
            return Json.ok("Refresh", false, "List", new ArrayList<>());
        });
        for (String path : new String[]{"/1/trade/log", "/2/trade/log", "/1/trade/log/more", "/2/trade/log/more"}) {
            http.route(path, call -> {
                store.user(call.get("token"));
                return Json.ok("date", call.get("date"), "list", new ArrayList<>());
            });
        }
        http.route("/1/trade/user/reset", call -> {
            store.user(call.get("token"));
            return Json.ok("info", "已重置");
        });
        http.route("/1/trade/stopdate/dxb", call -> {
            store.user(call.get("token"));
            return Json.ok();
        });
        http.route("/1/trade/strategy/notbought", call -> {
            List<Long> bought = bought(store.user(call.get("token")));
            return Json.ok("list", store.strategies.stream().filter(s -> !bought.contains(Json.num(s, "id")))
                    .map(s -> Json.obj("fld_id", Json.num(s, "id"), "fld_name", Json.str(s, "title"), "fld_content", Json.str(s, "intro"),
                            "fld_profitrate", successPercent(s)))
                    .collect(Collectors.toList()));
        });
        for (String path : new String[]{"/1/app/trade/bought/list", "/2/app/trade/bought/list"}) {
            http.route(path, call -> {
                List<Long> bought = bought(store.user(call.get("token")));
                return Json.ok("list", bought.stream().map(id -> Json.obj("strategy_id", id, "fld_strategyid", id, "is_Bought", true))
                        .collect(Collectors.toList()));
            });
        }
        for (String path : new String[]{"/1/app/trade/list", "/2/app/trade/list"}) {
            http.route(path, this::goods);
        }
    }

    /** Percent times 100 that a result gained from its in price to its stop price. */
    private static long win(Map<String, Object> result) {
        long in = Json.num(result, "in_price");
        return in == 0 ? 0 : (Json.num(result, "stop_price") - in) * 10000 / in;
    }

    private Map<String, Object> strategyOf(Map<String, Object> result) {
        for (Map<String, Object> strategy : store.strategies) {
            if (Json.num(strategy, "id") == Json.num(result, "strategy_id")) return strategy;
        }
        return Json.obj();
    }

    /** Every strategy's results, newest stop first, each with its win_percent. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> results(Predicate<Map<String, Object>> filter, int limit) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> strategy : store.strategies) {
            for (Object value : Json.list(strategy, "results")) {
                Map<String, Object> result = Json.copy((Map<String, Object>) value);
                result.put("strategy_id", Json.num(strategy, "id"));
                result.put("win_percent", win(result));
                result.put("status", 1);
                if (filter.test(result)) list.add(result);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> r) -> Json.num(r, "stop_time")).reversed());
        return limit > 0 ? ContentRoutes.head(list, limit) : list;
    }

    private long successPercent(Map<String, Object> strategy) {
        List<Map<String, Object>> all = results(r -> Json.num(r, "strategy_id") == Json.num(strategy, "id"), 0);
        return all.isEmpty() ? 0 : all.stream().filter(r -> win(r) > 0).count() * 100 / all.size();
    }

    private Map<String, Object> strategy(Map<String, Object> strategy) {
        Map<String, Object> item = Json.copy(strategy);
        item.remove("results");
        item.remove("setting");
        item.put("success_percent", successPercent(strategy));
        return item;
    }

    private Object strategyInfo(Call call) throws Failure {
        for (Map<String, Object> strategy : store.strategies) {
            if (!Json.str(strategy, "id").equals(call.get("sid"))) continue;
            List<Map<String, Object>> all = results(r -> Json.num(r, "strategy_id") == Json.num(strategy, "id"), 0);
            long wins = all.stream().filter(r -> win(r) > 0).count();
            long total = all.stream().mapToLong(TradeRoutes::win).sum();
            return Json.ok("info", "", "data", Json.obj("setting", Json.child(strategy, "setting"), "result", Json.obj(
                    "Signals", String.valueOf(all.size()), "WinSignals", String.valueOf(wins),
                    "FailSignals", String.valueOf(all.size() - wins), "IncompleteSignals", "0",
                    "TotalRatio", String.format("%.2f", total / 100.0),
                    "StockNums", String.valueOf(all.stream().map(r -> r.get("code")).distinct().count()),
                    "SignalStockNums", String.valueOf(all.size()))));
        }
        throw new Failure(AccountRoutes.NOT_FOUND, "策略不存在");
    }

    private Map<String, Object> moreItem(Map<String, Object> result) {
        Map<String, Object> strategy = strategyOf(result);
        return Json.obj("strategy_name", Json.str(strategy, "title"), "stock_code", result.get("code"), "stock_name", result.get("stock_title"),
                "in_date", result.get("in_date"), "stop_date", result.get("stop_date"), "date", result.get("stop_date"),
                "dispatch_rule", Json.str(strategy, "rule"), "result_id", Json.num(result, "id"), "stop_time", Json.num(result, "stop_time"),
                "in_time", Json.num(result, "in_time"), "in_price", Json.num(result, "in_price"), "stop_price", Json.num(result, "stop_price"),
                "success_percent", win(result), "stop_type", Json.num(result, "stop_type"));
    }

    /** The results of one day before "date" (the latest day with any), of bought strategies when mine. */
    private Object dayResults(Call call, boolean mine) throws Failure {
        User user = store.user(call.get("token"));
        List<Long> bought = bought(user);
        String date = call.get("date");
        List<Map<String, Object>> all = results(r -> (!mine || bought.contains(Json.num(r, "strategy_id")))
                && (date.isEmpty() || Json.str(r, "stop_date").compareTo(date) < 0), 0);
        if (all.isEmpty()) return Json.ok("date", "", "list", new ArrayList<>());
        String day = Json.str(all.get(0), "stop_date");
        return Json.ok("date", day, "list", all.stream().filter(r -> day.equals(r.get("stop_date"))).map(this::moreItem).collect(Collectors.toList()));
    }

    /** Strategies of the user's paid orders: a product's "strategy_id". */
    private List<Long> bought(User user) {
        List<Long> ids = new ArrayList<>();
        for (Order order : store.orders.values()) {
            if (order.uid != user.id || order.paymentStatus != 1) continue;
            for (Map<String, Object> sku : order.skus) {
                Map<String, Object> product = store.productOfSku(Json.num(sku, "id"));
                if (product != null && Json.num(product, "strategy_id") > 0) ids.add(Json.num(product, "strategy_id"));
            }
        }
        return ids;
    }

    /** The goods of a category: each strategy product with its SKUs. */
    @SuppressWarnings("unchecked")
    private Object goods(Call call) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> product : store.products) {
            if (Json.num(product, "strategy_id") <= 0 || Json.num(product, "category") != call.getLong("category")) continue;
            List<Object> skus = new ArrayList<>();
            for (Object value : Json.list(product, "skus")) {
                Map<String, Object> sku = (Map<String, Object>) value;
                skus.add(Json.obj("sku_id", Json.num(sku, "id"), "sku_title", Json.str(sku, "title"), "value", Json.num(sku, "value"),
                        "price", String.valueOf(sku.get("current_price")), "unit", Json.num(sku, "unit")));
            }
            list.add(Json.obj("goods_id", Json.num(product, "id"), "goods_title", Json.str(product, "title"), "cover", Json.str(product, "cover"),
                    "intro", Json.str(product, "details"), "products_list", List.of(Json.obj("products_id", Json.num(product, "id"),
                            "products_title", Json.str(product, "title"), "strategy_id", Json.num(product, "strategy_id"), "sku_list", skus))));
        }
        return Json.ok("list", list, "version", String.valueOf(store.products.size()));
    }
}
