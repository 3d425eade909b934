// Stands in for the app's REST backends: the text rooms of teachers (messages, sub rooms, bans) and users' system messages.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.HttpBackend.Call;
import server.HttpBackend.Failure;
import server.Store.User;

/**
 * The message host (MessageApi2) and the older message host (MessageApi). Room messages are
 * kept per teacher in RoomMessage's short form (id, rid, u, un, mt, rt, t, ib, cnt, i, ct, ut,
 * sid, d). Posting needs a message token, which /message/token issues to a logged-in user for a
 * teacher's room. The live IM connection is not rebuilt.
 */
final class MessageRoutes {

    static final int NO_PERMISSION = 40301;
    static final String OLD_HOST = "gsapi.service.example";

    private final Store store;

    MessageRoutes(Store store) {
        this.store = store;
    }

    void register(HttpBackend http) {
        http.route("/courses/permission", call -> {
            User user = store.user(call.get("token"));
            boolean any = false;
            for (Map<String, Object> teacher : store.teachers) {
                long teacherId = Json.num(Json.child(teacher, "info"), "id");
                any |= store.hasPermission(user, teacherId) || store.inTrial(user, teacherId);
            }
            return Json.ok("data", String.valueOf(any));
        });
        http.route("/message/token", call -> {
            User user = store.user(call.get("token"));
            teacher(call);
            String token = store.randomHex(12);
            store.messageTokens.put(token, new long[]{user.id, call.getLong("teacher_id")});
            return Json.ok("data", token);
        });
        http.route("/im/server", call -> {
            throw new Failure(AccountRoutes.NOT_REBUILT, "即时消息服务不可用");
        });
        http.route("/v2/manage/banned/v2/list", call -> {
            long teacherId = call.getLong("teacher_id");
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, long[]> entry : store.banned.entrySet()) {
                String[] key = entry.getKey().split(":");
                if (Long.parseLong(key[0]) != teacherId || entry.getValue()[0] < nowSeconds()) continue;
                list.add(Json.obj("uid", Long.parseLong(key[1]), "endtime", entry.getValue()[0], "teacherId", teacherId,
                        "count", entry.getValue()[1], "room_type", call.get("rtype")));
            }
            return Json.ok("data", list);
        });
        // reading
        http.route("/v2/load/json/message", call -> {
            long id = call.getLong("id");
            boolean newer = call.get("action").equals("down") || call.get("action").equals("new");
            return messages(call, m -> roomType(call, m) && onDate(call, m) && (id <= 0 || (newer ? num(m, "id") > id : num(m, "id") < id)));
        });
        http.route("/v2/load/json/has/more", call -> Json.ok("info", "", "data", list(call.getLong("rid"),
                m -> roomType(call, m) && onDate(call, m) && num(m, "id") < call.getLong("id")).size()));
        for (String path : new String[]{"/subroom/load/new/page", "/v2/subroom/load/new/page", "/subroom/history", "/v2/subroom/history"}) {
            http.route(path, call -> messages(call, m -> num(m, "sid") == call.getLong("sub_room_id") && onDate(call, m)));
        }
        for (String path : new String[]{"/subroom/load/teacher/new/page", "/v2/subroom/load/teacher/new/page",
                "/subroom/teacher/history", "/v2/subroom/teacher/history"}) {
            http.route(path, call -> messages(call, m -> num(m, "sid") == call.getLong("sub_room_id") && onDate(call, m)
                    && num(m, "t") == 1));
        }
        http.route("/message/history/only", call -> {
            User user = store.userOrNull(call.get("token"));
            boolean mine = call.getInt("my_message") == 1;
            return messages(call, m -> roomType(call, m) && (!mine || (user != null && num(m, "u") == user.id)));
        });
        http.route("/v2/message/news", call -> messages(call, m -> roomType(call, m) && onNewsDate(call, m)));
        http.route("/v2/message/news/only", call -> {
            long[] poster = store.messageTokens.get(call.get("message_token"));
            return messages(call, m -> roomType(call, m) && onNewsDate(call, m) && (poster == null || num(m, "u") == poster[0] || num(m, "t") == 1));
        });
        http.route("/subroom/list", call -> {
            Map<String, Object> teacher = teacherOfRoom(call.getLong("rid"));
            List<Object> list = new ArrayList<>();
            for (Object subroom : Json.list(teacher, "subroom")) {
                @SuppressWarnings("unchecked") Map<String, Object> room = (Map<String, Object>) subroom;
                list.add(Json.obj("name", Json.str(room, "name"), "show_name", Json.str(room, "show_name"), "sub_room_id", num(room, "id")));
            }
            return Json.ok("data", list);
        });
        http.route("/v2/load/max/id", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map.Entry<Long, List<Map<String, Object>>> room : store.roomMessages.entrySet()) {
                long max = 0;
                for (Map<String, Object> message : room.getValue()) max = Math.max(max, num(message, "id"));
                data.put(String.valueOf(room.getKey()), max);
            }
            return Json.ok("data", data);
        });
        // writing
        http.route("/v2/message/add", call -> Json.ok("data", post(call, "public", 0, call.get("content"))));
        http.route("/subroom/add", call -> Json.ok("data", post(call, "vip", call.getLong("sub_room_id"), call.get("content"))));
        http.route(OLD_HOST + " /subroom/add", call -> Json.ok("data", liveMessage(post(call, "vip", call.getLong("sub_room_id"), call.get("content")))));
        http.route("/v2/subroom/reply", call -> {
            Map<String, Object> message = post(call, "vip", call.getLong("sub_room_id"), call.get("content"));
            message.put("reply_info", call.get("reply_info"));
            return Json.ok("data", message);
        });
        http.route("/v2/subroom/personal", call -> {
            original(call, call.getLong("mid"));
            Map<String, Object> message = post(call, "personal", 0, call.get("content"));
            message.put("reply_info", call.get("reply_info"));
            return Json.ok();
        });
        http.route("/v2/message/share", call -> {
            Map<String, Object> original = original(call, call.getLong("mid"));
            post(call, call.get("target_room"), 0, Json.str(original, "cnt"));
            return Json.ok("data", "ok");
        });
        http.route("/message/share/public/right", call -> {
            post(call, call.get("target_room"), 0, call.get("content_info"));
            return Json.ok("data", "ok");
        });
        http.route("/v2/message/del", call -> {
            long[] poster = poster(call);
            Map<String, Object> message = original(call, call.getLong("mid"));
            if (num(message, "u") != poster[0]) throw new Failure(NO_PERMISSION, "只能删除自己的消息");
            synchronized (store) {
                store.roomMessages.get(call.getLong("teacher_id")).remove(message);
            }
            return Json.ok("data", "ok");
        });
        http.route("/v2/message/edit", call -> {
            long[] poster = poster(call);
            call.params.put("teacher_id", call.get("tid"));
            Map<String, Object> message = original(call, call.getLong("mid"));
            if (num(message, "u") != poster[0]) throw new Failure(NO_PERMISSION, "只能编辑自己的消息");
            message.put("cnt", call.get("content"));
            message.put("ut", Store.now());
            return Json.ok("data", "ok");
        });
        http.route("/v2/message/report/create", call -> {
            poster(call);
            Map<String, Object> message = original(call, call.getLong("message_id"));
            message.put("reports", num(message, "reports") + 1);
            return Json.ok("data", "ok");
        });
        http.route("/v2/manage/banned/add", call -> {
            teacherPoster(call);
            long[] ban = store.banned.computeIfAbsent(call.getLong("teacher_id") + ":" + call.getLong("uid"), k -> new long[2]);
            ban[1]++;
            ban[0] = nowSeconds() + 24 * 3600 * ban[1];
            return Json.ok("data", "ok");
        });
        http.route("/manage/kickout/add", call -> {
            teacherPoster(call);
            store.kicked.put(call.getLong("teacher_id") + ":" + call.getLong("uid"), nowSeconds() + 24 * 3600);
            return Json.ok("data", "ok");
        });
        // the older host's per-user messages
        http.route("/1/message/system/create", call -> {
            User user = store.user(call.get("token"));
            if (call.get("title").isEmpty() && call.get("content").isEmpty()) throw new Failure(AccountRoutes.BAD_REQUEST, "内容为空");
            Map<String, Object> message = Json.obj("kind", "system", "id", store.nextId(), "UID", user.id, "uid", user.id,
                    "message_type", call.getInt("message_type"), "title", call.get("title"), "content", call.get("content"),
                    "created_at", Store.now());
            synchronized (store) {
                store.userMessages.add(message);
            }
            Map<String, Object> info = Json.copy(message);
            info.remove("kind");
            return Json.ok("message_info", info);
        });
        for (String kind : new String[]{"system", "stock", "trade"}) {
            String base = "/1/message/" + kind + "/list";
            http.route(base, call -> userMessages(call, kind, m -> true));
            http.route(base + "/load/more", call -> userMessages(call, kind, m -> num(m, "id") < call.getLong("id")));
            http.route(base + "/pull/down", call -> userMessages(call, kind, m -> num(m, "id") > call.getLong("id")));
        }
    }

    private static long num(Map<String, Object> message, String name) {
        return Json.num(message, name);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private Map<String, Object> teacher(Call call) throws Failure {
        Map<String, Object> teacher = store.teacher(call.getLong("teacher_id"));
        if (teacher == null) throw new Failure(AccountRoutes.NOT_FOUND, "老师不存在");
        return teacher;
    }

    private Map<String, Object> teacherOfRoom(long rid) throws Failure {
        for (Map<String, Object> teacher : store.teachers) {
            if (num(Json.child(teacher, "room"), "id") == rid) return teacher;
        }
        throw new Failure(AccountRoutes.NOT_FOUND, "房间不存在");
    }

    /** The messages of the room (rid) or of the teacher (teacher_id) that pass the filter, oldest first. */
    private List<Map<String, Object>> list(long rid, long teacherId, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> message : store.roomMessages.getOrDefault(teacherId, new ArrayList<>())) {
                if ((rid <= 0 || num(message, "rid") == rid) && filter.test(message)) list.add(message);
            }
        }
        return list;
    }

    private List<Map<String, Object>> list(long rid, Predicate<Map<String, Object>> filter) throws Failure {
        return list(rid, num(Json.child(teacherOfRoom(rid), "info"), "id"), filter);
    }

    private static boolean roomType(Call call, Map<String, Object> message) {
        String type = call.get("rtype");
        return type.isEmpty() || type.equals(message.get("rt")) || (type.equals("live") && "vip".equals(message.get("rt")));
    }

    private static boolean onDate(Call call, Map<String, Object> message) {
        return call.get("date").isEmpty() || call.get("date").equals(message.get("d"));
    }

    /** The news are one day's: the date asked for, or today (Beijing) when none is given. */
    private static boolean onNewsDate(Call call, Map<String, Object> message) {
        String date = call.get("date").isEmpty() ? Store.now().substring(0, 10) : call.get("date");
        return date.equals(message.get("d"));
    }

    /** The newest "limit" messages (20) that pass, or a "page" of them counted from the newest. */
    private Object messages(Call call, Predicate<Map<String, Object>> filter) throws Failure {
        long teacherId = call.getLong("teacher_id");
        if (teacherId <= 0 && call.getLong("rid") > 0) teacherId = num(Json.child(teacherOfRoom(call.getLong("rid")), "info"), "id");
        List<Map<String, Object>> all = list(call.getLong("rid"), teacherId, filter);
        int limit = call.getInt("limit") > 0 ? call.getInt("limit") : ContentRoutes.PAGE;
        int page = Math.max(1, call.getInt("page"));
        int to = Math.max(0, all.size() - (page - 1) * limit);
        List<Map<String, Object>> list = new ArrayList<>(all.subList(Math.max(0, to - limit), to));
        return Json.ok("data", Json.obj("count", all.size(), "fresh", to == all.size(), "list", list));
    }

    private long[] poster(Call call) throws Failure {
        long[] poster = store.messageTokens.get(call.get("message_token"));
        if (poster == null || store.users.get(poster[0]) == null) throw new Failure(HttpBackend.NOT_LOGGED_IN, "登录已失效，请重新登录");
        return poster;
    }

    /** Only the teacher of the room may ban or kick out. */
    private void teacherPoster(Call call) throws Failure {
        long[] poster = poster(call);
        Map<String, Object> teacher = teacher(call);
        if (num(Json.child(teacher, "info"), "uid") != poster[0]) throw new Failure(NO_PERMISSION, "只有老师可以管理房间");
    }

    private Map<String, Object> original(Call call, long mid) throws Failure {
        for (Map<String, Object> message : list(0, call.getLong("teacher_id"), m -> num(m, "id") == mid)) return message;
        throw new Failure(AccountRoutes.NOT_FOUND, "消息不存在");
    }

    /** A new message from the holder of the message token, in the teacher's room of the given type. */
    private Map<String, Object> post(Call call, String roomType, long subRoomId, String content) throws Failure {
        long[] poster = poster(call);
        long teacherId = call.params.containsKey("teacher_id") ? call.getLong("teacher_id") : poster[1];
        if (teacherId != poster[1]) throw new Failure(NO_PERMISSION, "消息令牌不属于该房间");
        Map<String, Object> teacher = store.teacher(teacherId);
        User user = store.users.get(poster[0]);
        long[] ban = store.banned.get(teacherId + ":" + user.id);
        if (ban != null && ban[0] > nowSeconds()) throw new Failure(NO_PERMISSION, "您已被禁言");
        Long kicked = store.kicked.get(teacherId + ":" + user.id);
        if (kicked != null && kicked > nowSeconds()) throw new Failure(NO_PERMISSION, "您已被移出房间");
        if (content.trim().isEmpty()) throw new Failure(AccountRoutes.BAD_REQUEST, "消息内容为空");
        if (roomType.equals("vip") && !store.hasPermission(user, teacherId) && !store.inTrial(user, teacherId)) {
            throw new Failure(NO_PERMISSION, "开通后可在VIP房间发言");
        }
        boolean isTeacher = num(Json.child(teacher, "info"), "uid") == user.id;
        String now = Store.now();
        Map<String, Object> message = Json.obj("id", store.nextId(), "rid", num(Json.child(teacher, "room"), "id"), "u", user.id,
                "un", user.nickname, "mt", "text", "rt", roomType, "t", isTeacher ? 1 : 0, "ib", false, "cnt", content, "i", "",
                "ct", now, "ut", now, "ip", "", "sid", subRoomId, "d", now.substring(0, 10));
        if (call.getInt("question") == 1) message.put("question", 1);
        synchronized (store) {
            store.roomMessages.computeIfAbsent(teacherId, k -> new ArrayList<>()).add(message);
        }
        return message;
    }

    /** The older host's form of a message (LiveMessage): "i" is the id there. */
    private static Map<String, Object> liveMessage(Map<String, Object> message) {
        Map<String, Object> live = Json.copy(message);
        live.put("i", String.valueOf(message.get("id")));
        live.put("ut", message.get("t") .equals(1) ? "teacher" : "user");
        return live;
    }

    private Object userMessages(Call call, String kind, Predicate<Map<String, Object>> filter) throws Failure {
        User user = store.user(call.get("token"));
        int limit = call.getInt("limit") > 0 ? call.getInt("limit") : ContentRoutes.PAGE;
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (int i = store.userMessages.size() - 1; i >= 0 && list.size() < limit; i--) {
                Map<String, Object> message = store.userMessages.get(i);
                if (kind.equals(message.get("kind")) && num(message, "uid") == user.id && filter.test(message)) {
                    Map<String, Object> item = Json.copy(message);
                    item.remove("kind");
                    list.add(item);
                }
            }
        }
        return Json.ok("refresh", !list.isEmpty(), "list", list);
    }
}
