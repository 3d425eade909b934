// Stands in for the app's REST backends: watchlist groups and stocks, REST quotes, company data and signed indicators.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.HttpBackend.Call;
import server.HttpBackend.Failure;
import server.MarketData.Bar;
import server.MarketData.Instrument;
import server.Store.Group;
import server.Store.User;
import server.Store.Watchlist;

/**
 * The watchlist host (MyStockApi), the quote host (QuoteApi and StockApi's company data), the
 * fundamentals host and the formula host. Quotes and indicators are computed from the gRPC
 * half's bars (prices there are in thousandths of a yuan).
 */
final class StockRoutes {

    /** The salt of the formula host's request signature (FormulaApi.signParams). */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    static final int BAD_SIGNATURE = 40001;
    static final int UNSUPPORTED = 201401;

    private final Store store;
    private final MarketData market;

    StockRoutes(Store store, MarketData market) {
        this.store = store;
        this.market = market;
    }

    void register(HttpBackend http) {
        http.route("/v2/mystock/group/sync", this::groupSync);
        http.route("/v2/mystock/group/create", this::groupCreate);
        http.route("/v2/mystock/group/delete", call -> {
            Watchlist list = watchlist(call);
            synchronized (list) {
                list.groups.remove(group(list, call.getLong("group")));
                return Json.ok("data", Json.obj("version", ++list.version));
            }
        });
        http.route("/v2/mystock/group/rename", call -> {
            Watchlist list = watchlist(call);
            synchronized (list) {
                Group group = group(list, call.getLong("group"));
                group.title = title(list, call.get("title"), group);
                return Json.ok("data", Json.obj("version", ++list.version));
            }
        });
        http.route("/v2/mystock/sync", this::stockSync);
        http.route("/v2/mystock/create", call -> changeStocks(call, true, false));
        http.route("/v2/mystock/multicreate", call -> changeStocks(call, true, false));
        http.route("/v2/mystock/delete", call -> changeStocks(call, false, false));
        http.route("/v2/mystock/multidelete", call -> changeStocks(call, false, false));
        http.route("/v2/mystock/fullcreate", call -> changeStocks(call, true, true));
        // quotes
        http.route("/1/quote/jzzs", this::timingSignal);
        http.route("/1/quote/short/kline", this::shortKLine);
        http.route("/1/industry/more", this::industryMore);
        http.route("/1/block/stocks", this::blockStocks);
        http.route("/1/stock/relate/more", this::relateMore);
        // company data, answered with the data version (the last trading day) for the app's cache
        http.route("/1/briefing/base", call -> cached(call, (ins, reply) -> {
            reply.put("fname", ins.name);
            reply.put("industry", boardNames(ins, "bij1"));
            reply.put("concept", boardNames(ins, "bij5", "bij6", "bij8"));
            reply.put("created", String.valueOf(ins.listDate));
            reply.put("publish_vol", String.valueOf(ins.totalShares));
            // the app always shows the business text; the replacement holds none
            reply.put("business", "");
        }));
        http.route("/1/briefing/structure", call -> cached(call, (ins, reply) -> {
            reply.put("name", ins.name);
            reply.put("total", String.valueOf(ins.totalShares));
            reply.put("A", String.valueOf(ins.floatShares));
            reply.put("per", percent(ins.floatShares, ins.totalShares));
            reply.put("updated", String.valueOf(market.lastDate));
        }));
        http.route("/1/briefing/bonus", call -> cached(call, (ins, reply) -> {
            List<Object> data = new ArrayList<>();
            for (MarketData.Split split : ins.splits) data.add(Json.obj("year", String.valueOf(split.date / 10000),
                    "pro", plan(split), "date", String.valueOf(split.date)));
            Collections.reverse(data);
            reply.put("data", data);
        }));
        http.route("/1/message/event", call -> cached(call, (ins, reply) -> {
            List<Object> data = new ArrayList<>();
            for (MarketData.Split split : ins.splits) data.add(Json.obj("title", "分红送转", "date", String.valueOf(split.date),
                    "content", ins.name + " " + plan(split) + "，除权除息日 " + split.date));
            Collections.reverse(data);
            reply.put("Data", data);
        }));
        http.route("/1/finance/eps", call -> cached(call, (ins, reply) -> reply.put("data", List.of(Json.obj(
                "eps", yuan(ins.eps), "avg_eps", yuan(average(ins, "eps")), "tag", String.valueOf(market.lastDate / 10000))))));
        http.route("/1/analyze/per", call -> cached(call, (ins, reply) -> reply.put("data", List.of(Json.obj(
                "name", ins.name, "per", per(ins), "avg_per", String.format("%.2f", average(ins, "per")))))));
        http.route("/1/finance/index", call -> cached(call, (ins, reply) -> {
            reply.put("name", ins.name);
            reply.put("eps", ins.eps / 1000.0);
            reply.put("avg_eps", average(ins, "eps") / 1000.0);
            reply.put("tag", String.valueOf(market.lastDate / 10000));
        }));
        // company data the replacement has no source for: the version and an empty list
        for (String path : new String[]{"/1/finance/grm", "/1/finance/npgr", "/1/finance/roe", "/1/finance/dar",
                "/1/analyze/ivper", "/1/analyze/perv", "/1/analyze/resf", "/1/analyze/report", "/1/briefing/business",
                "/1/briefing/bigten", "/1/briefing/institutional", "/1/briefing/purchasing", "/1/briefing/trade",
                "/1/message/news"}) {
            http.route(path, call -> cached(call, (ins, reply) -> reply.put("data", new ArrayList<>())));
        }
        http.route("/1/briefing/winners", call -> cached(call, (ins, reply) -> reply.put("data", Json.obj())));
        // the F10 pages under a stock's chart (H5Urls), from the same company data
        http.prefix("/app-f10/html/", this::f10Page);
        // indicators
        for (String name : new String[]{"nine", "macd", "roc", "kdj", "rsi", "bias", "cci", "boll", "dktd", "dljg", "fbs", "tds", "dbh", "tlt"}) {
            http.route("/formula/v2/" + name, call -> formula(call, name));
        }
    }

    // ---- watchlist

    private Watchlist watchlist(Call call) throws Failure {
        User user = store.user(call.get("token"));
        if (user.watchlist == null) user.watchlist = new Watchlist();
        return user.watchlist;
    }

    private static Group group(Watchlist list, long id) throws Failure {
        for (Group group : list.groups) {
            if (group.id == id) return group;
        }
        throw new Failure(AccountRoutes.NOT_FOUND, "分组不存在");
    }

    private static String title(Watchlist list, String title, Group self) throws Failure {
        title = title.trim();
        if (title.isEmpty() || title.length() > 10) throw new Failure(AccountRoutes.BAD_REQUEST, "分组名为1到10个字");
        for (Group group : list.groups) {
            if (group != self && group.title.equals(title)) throw new Failure(AccountRoutes.CONFLICT, "分组名已存在");
        }
        return title;
    }

    /** The group list when the app's version is not the current one (refresh 1), else refresh 0. */
    private Object groupSync(Call call) throws Failure {
        User user = store.user(call.get("token"));
        Watchlist list = watchlist(call);
        synchronized (list) {
            if (call.getInt("version") == list.version) return Json.ok("data", Json.obj("refresh", 0, "version", list.version));
            List<Object> groups = new ArrayList<>();
            for (Group group : list.groups) {
                groups.add(Json.obj("id", group.id, "title", group.title, "uid", user.id, "sort", group.sort));
            }
            return Json.ok("data", Json.obj("refresh", 1, "version", list.version, "data", groups));
        }
    }

    private Object groupCreate(Call call) throws Failure {
        Watchlist list = watchlist(call);
        synchronized (list) {
            Group group = new Group();
            group.title = title(list, call.get("title"), null);
            group.id = store.nextId();
            group.sort = list.groups.stream().mapToInt(g -> g.sort).max().orElse(0) + 1;
            list.groups.add(group);
            return Json.ok("data", Json.obj("version", ++list.version, "info", Json.obj("id", group.id, "title", group.title)));
        }
    }

    private Object stockSync(Call call) throws Failure {
        Watchlist list = watchlist(call);
        synchronized (list) {
            Group group = group(list, call.getLong("group"));
            if (call.getInt("version") == group.version) return Json.ok("data", Json.obj("refresh", 0, "version", group.version));
            return Json.ok("data", Json.obj("refresh", 1, "version", group.version, "data", new ArrayList<>(group.stocks)));
        }
    }

    /** Adds or removes the codes of "stock" (comma-separated); full replaces the group's codes. */
    private Object changeStocks(Call call, boolean add, boolean full) throws Failure {
        Watchlist list = watchlist(call);
        List<String> codes = new ArrayList<>();
        for (String code : call.get("stock").split(",")) {
            code = code.trim().toLowerCase();
            if (code.isEmpty()) continue;
            if (market.get(code) == null) throw new Failure(AccountRoutes.NOT_FOUND, "股票代码不存在: " + code);
            if (!codes.contains(code)) codes.add(code);
        }
        if (codes.isEmpty() && !full) throw new Failure(AccountRoutes.BAD_REQUEST, "缺少股票代码");
        synchronized (list) {
            Group group = group(list, call.getLong("group"));
            if (full) group.stocks.clear();
            for (String code : codes) {
                group.stocks.remove(code);
                // a new code goes first; a full list keeps the order given
                if (add) group.stocks.add(full ? group.stocks.size() : 0, code);
            }
            return Json.ok("data", Json.obj("version", ++group.version));
        }
    }

    // ---- quotes

    private Instrument instrument(Call call) throws Failure {
        Instrument ins = market.get(call.get("code"));
        if (ins == null) throw new Failure(AccountRoutes.NOT_FOUND, "代码不存在: " + call.get("code"));
        return ins;
    }

    /** Per period: 买入 while MACD's DIF is above its DEA, else 卖出. */
    private Object timingSignal(Call call) throws Failure {
        Instrument ins = instrument(call);
        Map<String, Object> signals = Json.obj();
        for (String period : new String[]{"day", "week", "month"}) {
            List<Bar> bars = market.bars(ins, period, true, true);
            if (bars.size() < 2) continue;
            double[][] macd = Indicators.macd(Indicators.closes(bars));
            int last = bars.size() - 1;
            signals.put(period, macd[0][last] >= macd[1][last] ? "买入" : "卖出");
        }
        return Json.ok("Res", signals);
    }

    /** Rows [open, high, low, close, volume, amount, yyyymmdd] of the days from flag_start to flag_end. */
    private Object shortKLine(Call call) throws Failure {
        Instrument ins = instrument(call);
        long start = call.getLong("flag_start");
        long end = call.getLong("flag_end") > 0 ? call.getLong("flag_end") : Long.MAX_VALUE;
        List<Object> rows = new ArrayList<>();
        for (Bar bar : market.days(ins, true)) {
            if (bar.time < start || bar.time > end) continue;
            rows.add(List.of(bar.open, bar.high, bar.low, bar.close, bar.volume, bar.amount, (long) bar.label));
        }
        return Json.ok("type", "day", "flag_start", start, "flag_end", call.getLong("flag_end"), "list", rows);
    }

    private Object industryMore(Call call) {
        String version = String.valueOf(market.lastDate);
        if (version.equals(call.get("version"))) return Json.ok("refresh", false, "count", 0);
        List<Map<String, Object>> boards = new ArrayList<>();
        for (Instrument board : market.instruments.values()) {
            if (!"block".equals(board.kind) || !board.code.startsWith("bij1")) continue;
            MarketData.Snapshot s = market.snapshot(board, 0);
            if (s == null) continue;
            Map<String, Object> head = null;
            double best = -Double.MAX_VALUE;
            for (Instrument member : board.members) {
                MarketData.Snapshot m = market.snapshot(member, 0);
                if (m == null) continue;
                double rate = rate(m.day.close, m.preClose);
                if (rate > best) {
                    best = rate;
                    head = Json.obj("close", m.day.close / 1000.0, "code", member.code, "inc", (m.day.close - m.preClose) / 1000.0,
                            "incrate", rate, "name", member.name);
                }
            }
            boards.add(Json.obj("name", board.name, "code", board.code, "incrate", rate(s.day.close, s.preClose), "head", head));
        }
        boards.sort(Comparator.comparingDouble((Map<String, Object> b) -> (Double) b.get("incrate")).reversed());
        int limit = call.getInt("limit") > 0 ? call.getInt("limit") : boards.size();
        return Json.ok("refresh", true, "version", version, "count", boards.size(), "data", ContentRoutes.head(boards, limit));
    }

    /** A board's members by rise, from position start; prices in thousandths, incrate in hundredths of a percent. */
    private Object blockStocks(Call call) throws Failure {
        Instrument board = instrument(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Instrument member : board.members) {
            MarketData.Snapshot m = market.snapshot(member, 0);
            if (m == null) continue;
            rows.add(Json.obj("code", member.code, "name", member.name, "isInMyStock", "0", "preclose", m.preClose,
                    "close", m.day.close, "inc", m.day.close - m.preClose,
                    "incrate", Math.round(rate(m.day.close, m.preClose) * 100), "mCount", String.valueOf(m.day.volume)));
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> (Long) r.get("incrate")).reversed());
        int start = Math.max(0, call.getInt("start"));
        return Json.ok("count", rows.size(), "refresh", true, "data", rows.subList(Math.min(start, rows.size()), rows.size()));
    }

    /**
     * The stocks of a stock's industry board by earnings per share: the day's rise in percent
     * (incrate), eps and the board's mean eps in yuan (income, avg) and the place by eps
     * ("place/members", ranking).
     */
    private Object relateMore(Call call) throws Failure {
        Instrument ins = instrument(call);
        List<Instrument> members = new ArrayList<>();
        for (String code : ins.boards) {
            Instrument board = market.get(code);
            if (board == null || !code.startsWith("bij1")) continue;
            for (Instrument member : board.members) {
                if (!members.contains(member)) members.add(member);
            }
        }
        members.sort(Comparator.comparingLong((Instrument m) -> m.eps).reversed());
        String avg = yuan(average(ins, "eps"));
        List<Object> rows = new ArrayList<>();
        for (Instrument member : members) {
            MarketData.Snapshot m = market.snapshot(member, 0);
            rows.add(Json.obj("code", member.code, "name", member.name, "incrate", m == null ? 0.0 : rate(m.day.close, m.preClose),
                    "income", yuan(member.eps), "avg", avg, "ranking", (rows.size() + 1) + "/" + members.size()));
        }
        return Json.ok("refresh", true, "count", rows.size(), "data", rows);
    }

    private static double rate(long close, long preClose) {
        return preClose == 0 ? 0 : Math.round((close - preClose) * 10000.0 / preClose) / 100.0;
    }

    // ---- company data

    interface Fill {
        void fill(Instrument ins, Map<String, Object> reply);
    }

    /** The data version is the last trading day: the app's cacheVersion equal to it gets refresh false and nothing else. */
    private Object cached(Call call, Fill fill) throws Failure {
        Instrument ins = instrument(call);
        String version = String.valueOf(market.lastDate);
        if (version.equals(call.get("cacheVersion"))) return Json.ok("refresh", false, "version", version);
        Map<String, Object> reply = Json.ok("refresh", true, "version", version);
        fill.fill(ins, reply);
        return reply;
    }

    private String boardNames(Instrument ins, String... prefixes) {
        List<String> names = new ArrayList<>();
        for (String code : ins.boards) {
            Instrument board = market.get(code);
            for (String prefix : prefixes) {
                if (board != null && code.startsWith(prefix)) names.add(board.name);
            }
        }
        return String.join(",", names);
    }

    private static String percent(long part, long total) {
        return total == 0 ? "0" : String.format("%.2f", part * 100.0 / total);
    }

    private static String plan(MarketData.Split split) {
        StringBuilder text = new StringBuilder("10");
        if (split.bonus > 0) text.append("送转").append(split.bonus / 1000.0).append("股");
        if (split.dividend > 0) text.append("派").append(split.dividend / 1000.0).append("元");
        return text.toString();
    }

    private static String yuan(double thousandths) {
        return String.format("%.3f", thousandths / 1000.0);
    }

    private String per(Instrument ins) {
        MarketData.Snapshot s = market.snapshot(ins, 0);
        return s == null || ins.eps <= 0 ? "-" : String.format("%.2f", s.day.close / (double) ins.eps);
    }

    /** The mean eps (thousandths) or PE of the stocks of the instrument's industry board. */
    private double average(Instrument ins, String what) {
        double sum = 0;
        int count = 0;
        for (String code : ins.boards) {
            Instrument board = market.get(code);
            if (board == null || !code.startsWith("bij1")) continue;
            for (Instrument member : board.members) {
                MarketData.Snapshot s = market.snapshot(member, 0);
                if (what.equals("eps")) {
                    sum += member.eps;
                    count++;
                } else if (s != null && member.eps > 0) {
                    sum += s.day.close / (double) member.eps;
                    count++;
                }
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * An F10 page (资讯 new-infomation, 财务 new-financial, 扫雷 new-saolei, 简况 jian-kuang, 概念
     * new-general; "-black" is its night form) for the stock in "code", as rows of label and value;
     * an unknown code or page gets an error page.
     */
    private Object f10Page(Call call) {
        String page = call.path.substring("/app-f10/html/".length()).replace(".html", "");
        boolean night = page.endsWith("-black");
        Instrument ins = market.get(call.get("code"));
        List<String[]> rows = new ArrayList<>();
        if (ins != null) {
            List<String> bonus = new ArrayList<>();
            for (MarketData.Split split : ins.splits) bonus.add(0, split.date + " " + plan(split));
            String plans = bonus.isEmpty() ? "无" : String.join("；", bonus);
            switch (page.replace("-black", "")) {
                case "new-infomation":
                    for (int i = ins.splits.size() - 1; i >= 0; i--) {
                        MarketData.Split split = ins.splits.get(i);
                        rows.add(new String[]{String.valueOf(split.date), "分红送转 " + plan(split) + "，除权除息日 " + split.date});
                    }
                    if (rows.isEmpty()) rows.add(new String[]{"大事提醒", "暂无"});
                    break;
                case "new-financial":
                    rows.add(new String[]{"报告期", String.valueOf(market.lastDate / 10000)});
                    rows.add(new String[]{"每股收益(元)", yuan(ins.eps)});
                    rows.add(new String[]{"行业平均每股收益(元)", yuan(average(ins, "eps"))});
                    rows.add(new String[]{"市盈率", per(ins)});
                    rows.add(new String[]{"行业平均市盈率", String.format("%.2f", average(ins, "per"))});
                    break;
                case "new-saolei":
                    rows.add(new String[]{"业绩", (ins.eps <= 0 ? "亏损" : "盈利") + "，每股收益 " + yuan(ins.eps) + " 元"});
                    rows.add(new String[]{"估值", "市盈率 " + per(ins) + "，行业平均 " + String.format("%.2f", average(ins, "per"))});
                    rows.add(new String[]{"限售股", (ins.totalShares - ins.floatShares) + " 股，占总股本 "
                            + percent(ins.totalShares - ins.floatShares, ins.totalShares) + "%"});
                    rows.add(new String[]{"分红送转", plans});
                    break;
                case "jian-kuang":
                    rows.add(new String[]{"公司名称", ins.name});
                    rows.add(new String[]{"上市日期", String.valueOf(ins.listDate)});
                    rows.add(new String[]{"总股本(股)", String.valueOf(ins.totalShares)});
                    rows.add(new String[]{"流通A股(股)", ins.floatShares + "（" + percent(ins.floatShares, ins.totalShares) + "%）"});
                    rows.add(new String[]{"所属行业", boardNames(ins, "bij1")});
                    rows.add(new String[]{"分红送转", plans});
                    break;
                case "new-general":
                    for (String code : ins.boards) {
                        Instrument board = market.get(code);
                        MarketData.Snapshot s = board == null || !"block".equals(board.kind) ? null : market.snapshot(board, 0);
                        if (s != null) rows.add(new String[]{(code.startsWith("bij1") ? "行业 " : "概念 ") + board.name,
                                rate(s.day.close, s.preClose) + "%，" + board.members.size() + " 只成分股"});
                    }
                    break;
                default:
                    ins = null;
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body style=\"")
                .append(night ? "background:#1b1b1b;color:#dddddd" : "background:#ffffff;color:#333333").append("\">");
        if (ins == null) {
            html.append("<p>代码或页面不存在: ").append(call.get("code")).append("</p>");
        } else {
            html.append("<h3>").append(ins.name).append(" ").append(ins.code).append("</h3><table>");
            for (String[] row : rows) html.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
            html.append("</table>");
        }
        return new HttpBackend.Raw(ins == null ? 404 : 200, "text/html; charset=utf-8",
                html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- indicators

    /**
     * Checks the signature (md5 of the sorted values of every other parameter and the salt),
     * then computes the indicator over the period's bars: start is a bar time to page back from
     * (0 for the newest), limit the number of rows.
     */
    private Object formula(Call call, String name) throws Failure {
        List<String> values = new ArrayList<>();
        for (String[] pair : call.pairs) {
            if (!pair[0].equals("ssid")) values.add(pair[1]);
        }
        Collections.sort(values);
        if (!md5(String.join("", values) + SIGN_SALT).equals(call.get("ssid"))) throw new Failure(BAD_SIGNATURE, "签名错误");
        Instrument ins = instrument(call);
        List<Bar> bars = market.bars(ins, call.get("period"), true, true);
        if (bars == null || !Indicators.NAMES.contains(name)) throw new Failure(UNSUPPORTED, "该周期不支持此指标");
        List<Object> rows = Indicators.rows(name, bars);
        int to = rows.size();
        if (call.getLong("start") > 0) {
            to = 0;
            while (to < bars.size() && bars.get(to).time < call.getLong("start")) to++;
        }
        int limit = call.getInt("limit") > 0 ? call.getInt("limit") : to;
        return Json.ok("data", rows.subList(Math.max(0, to - limit), to));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
