// Stands in for the app's REST backends: notices, teachers and follows, live status, feed, blogs, stats, videos, courses, app version.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import server.HttpBackend.Call;
import server.HttpBackend.Failure;
import server.Store.User;

/** What the lesson host, the user host, the lesson-room host and the server-list host serve to read. */
final class ContentRoutes {

    static final int PAGE = 20;

    private final Store store;
    private byte[] h5Zip;
    private String h5Md5;

    ContentRoutes(Store store) {
        this.store = store;
    }

    void register(HttpBackend http) {
        // notices and message counts
        http.route("/v1/message/count", this::messageCount);
        http.route("/v1/message/read", call -> {
            User user = store.users.get(call.getLong("uid"));
            if (user == null) throw new Failure(AccountRoutes.NOT_FOUND, "用户不存在");
            for (Map<String, Object> notice : store.notices) user.readNotices.add(Json.num(notice, "id"));
            return Json.ok("success", true);
        });
        http.route("/v1/notification/beat", this::beat);
        http.route("/v1/notice/list", call -> Json.ok("data", page(notices(null, n -> true), Math.max(1, call.getInt("page")))));
        http.route("/v1/notice/newer", call -> Json.ok("data", notices(null, n -> Json.num(n, "id") > call.getLong("id"))));
        http.route("/v1/notice/older", call -> Json.ok("data", head(notices(null, n -> call.getLong("id") <= 0 || Json.num(n, "id") < call.getLong("id")), PAGE)));
        http.route("/v1/message/notice/list", this::userNotices);
        http.route("/v1/message/notice/read", call -> {
            User user = store.user(call.get("token"));
            if (notice(call.getLong("id")) == null) throw new Failure(AccountRoutes.NOT_FOUND, "通知不存在");
            user.readNotices.add(call.getLong("id"));
            return Json.ok();
        });
        http.route("/v1/service/unread", call -> {
            User user = store.users.get(call.getLong("uid"));
            boolean unread = false;
            for (Map<String, Object> notice : store.notices) {
                unread |= user != null && !user.readNotices.contains(Json.num(notice, "id"));
            }
            return Json.ok("hasUnreadMsg", unread);
        });
        http.route("/v1/guide/list", call -> Json.ok("list", store.guides.stream()
                .filter(g -> (call.get("key").isEmpty() || Json.str(g, "key").equals(call.get("key"))) && Json.num(g, "status") == 1)
                .sorted(Comparator.comparingLong(g -> Json.num(g, "index"))).collect(Collectors.toList())));
        // teachers, follows, live
        http.route("/v1/teacher/list", call -> Json.ok("data", Json.obj("list", teachers(call.getInt("type")))));
        http.route("/v1/follow/ids", this::followIds);
        http.route("/v1/follow/update", this::follow);
        http.route("/v1/follow/fans", call -> Json.ok("count", fans(call.get("type"), call.getLong("id"))));
        http.route("/v1/live/status", call -> {
            Map<String, Object> status = new LinkedHashMap<>();
            for (Map<String, Object> teacher : teachers(call.getInt("type"))) {
                status.put(Json.str(Json.child(teacher, "info"), "id"), isLive(store.teacher(Json.num(Json.child(teacher, "info"), "id"))));
            }
            return Json.ok("data", status);
        });
        http.route("/v1/live/info", this::liveInfo);
        http.route("/v1/live/permission", call -> {
            long teacherId = call.getLong("teacher_id");
            Map<String, Object> product = productOf(teacherId);
            User user = store.userOrNull(call.get("token"));
            return Json.ok("teacher_id", teacherId, "sku_id", product == null ? 0 : firstSku(product),
                    "has_permission", store.hasPermission(user, teacherId) || store.inTrial(user, teacherId));
        });
        http.route("/v1/live/event", this::liveEvent);
        http.prefix("/statistics/teacher/", call -> {
            long teacherId = Long.parseLong("0" + call.path.substring("/statistics/teacher/".length()).replaceAll("\\D", ""));
            if (store.teacher(teacherId) == null) throw new Failure(AccountRoutes.NOT_FOUND, "老师不存在");
            return Json.ok("data", Json.obj("teacher_id", teacherId, "fans", fans("teacher", teacherId),
                    "messages", store.roomMessages.getOrDefault(teacherId, new ArrayList<>()).size()));
        });
        // feed, ads, blogs, stats
        http.route("/v1/feed/news", this::feedNews);
        http.route("/v1/feed/more", call -> Json.ok("list", head(feed(call, item -> call.getLong("last_id") <= 0
                || Json.num(item, "id") < call.getLong("last_id")), PAGE)));
        http.route("/v2/ad/images", call -> Json.ok("list", ads()));
        http.route("/v1/ad/images", call -> Json.ok("list", ads()));
        http.route("/v1/blog/list", this::blogList);
        http.route("/v1/article/list", call -> Json.ok("data", articles(call, b -> call.getLong("id") <= 0 || Json.num(b, "id") < call.getLong("id"))));
        http.route("/v1/article/newer", call -> Json.ok("data", articles(call, b -> Json.num(b, "id") > call.getLong("id"))));
        http.route("/v1/article/older", call -> Json.ok("data", articles(call, b -> Json.num(b, "id") < call.getLong("id"))));
        http.route("/v1/stats/list", call -> {
            List<Object> list = new ArrayList<>();
            for (long id : Json.ids(call.get("res_ids"))) list.add(stat(call.get("res_name"), id, null));
            return Json.ok("list", list);
        });
        http.route("/v1/stats/batch", this::statsBatch);
        http.route("/v1/stats/add", this::statAdd);
        // videos, courses, lesson rooms
        http.route("/v1/video/list", call -> Json.ok("list", videos(call.getLong("teacher_id"))));
        http.route("/v1/video/permission", call -> {
            Map<String, Object> video = find(store.videos, "vod_id", call.get("vod_id"));
            if (video == null) throw new Failure(AccountRoutes.NOT_FOUND, "视频不存在");
            return Json.ok("has_permission", mayWatch(store.userOrNull(call.get("token")), video));
        });
        http.route("/v1/course/free", call -> Json.ok("list", courses(call, true)));
        http.route("/v1/course/list", call -> Json.ok("list", courses(call, false)));
        http.route("/v1/course/detail", this::courseDetail);
        http.route("/v1/vlog/list", this::vlogList);
        http.route("/v1/vlog/detail", call -> {
            Map<String, Object> video = video(call.getLong("id"), call.getLong("teacher_id"));
            Map<String, Object> teacher = store.teacher(Json.num(video, "teacher_id"));
            Map<String, Object> reply = Json.ok("id", Json.num(video, "id"), "teacher_id", Json.num(video, "teacher_id"),
                    "uid", Json.str(Json.child(teacher, "info"), "uid"), "uname", Json.str(Json.child(teacher, "info"), "title"),
                    "owner_id", Json.str(Json.child(teacher, "info"), "uid"), "susubject", Json.str(video, "title"),
                    "k", "", "date", Json.str(video, "date"), "number", Json.str(video, "number"),
                    "webcast_type", Json.str(video, "webcast_type"));
            return reply;
        });
        http.route("/room/teacher/webcast", this::webcast);
        http.route("/room/video/history", call -> {
            store.user(call.get("token"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> video : page(videos(call.getLong("teacher_id")), Math.max(1, call.getInt("page")))) {
                list.add(Json.obj("date", Json.str(video, "date"), "id", Json.str(video, "id")));
            }
            return Json.ok("data", list);
        });
        http.route("/room/video/detail", call -> {
            User user = store.user(call.get("token"));
            Map<String, Object> video = video(Long.parseLong("0" + call.get("id").replaceAll("\\D", "")), call.getLong("teacher_id"));
            return Json.ok("data", roomVideo(video, user));
        });
        http.route("/system/class/v1/list", this::classList);
        http.route("/system/class/v1/detail", this::classDetail);
        // app version, gRPC servers, H5 bundle
        http.route("/app/version", call -> {
            Map<String, Object> version = Json.copy(store.version);
            version.put("force_update", Json.num(version, "min_version_code") > call.getInt("version_code") ? 1 : 0);
            version.remove("min_version_code");
            return Json.ok("data", version);
        });
        // publishing a release: the replacement's own entry (no app screen calls it), with which the
        // tests and the start put out a release; the version check answers with it from then on
        http.route("/app/version/publish", call -> {
            if (call.getInt("version_code") <= 0) throw new Failure(AccountRoutes.BAD_REQUEST, "版本号不能为空");
            store.version.put("version_code", call.getInt("version_code"));
            store.version.put("version_name", call.get("version_name"));
            store.version.put("min_version_code", call.getInt("min_version_code"));
            store.version.put("features", call.get("features"));
            store.version.put("link", call.get("link"));
            return Json.ok("data", Json.copy(store.version));
        });
        http.route("/api/srvmanage/formal/list", call -> {
            String version = "grpc-" + BackendServer.GRPC_PORT;
            return Json.ok("version", version, "timestamp", System.currentTimeMillis() / 1000,
                    "list", List.of(Json.obj("value", "grpc.servers.example:" + BackendServer.GRPC_PORT, "title", "行情服务")));
        });
        http.route("/mobile_zip/v1/CheckMobileZip", this::checkZip);
        // the user host's agreement pages, shown in a web view
        http.route("/user/protocol", call -> page("protocol.html"));
        http.route("/user/privacy", call -> page("privacy.html"));
        // the online customer service (the function that the service buttons open)
        http.route("/user/service", call -> page("service.html"));
        // a function's page (the function list's type_value), which asks the app whether the user holds it
        http.prefix("/fn/", call -> page("function.html"));
        // the teacher home's 详情, the survey dialog's page, and a teacher's lesson page (an unknown id: an error page)
        http.route("/app-static/app-user-info.html", call -> page("user-info.html"));
        http.route("/app-static/app-notice-teacher.html", call -> page("notice-teacher.html"));
        http.route("/public/sighvisit/h5.html", call -> page("survey.html"));
        http.route("/public/teacher.html", call -> {
            Map<String, Object> teacher = store.teacher(call.getLong("teacherId"));
            return new HttpBackend.Raw(teacher == null ? 404 : 200, "text/html; charset=utf-8", teacherPage(teacher));
        });
        // the images that the seeds name (ads), from the folder static/ beside the data
        http.prefix("/static/", this::staticFile);
    }

    private Object staticFile(Call call) throws Failure {
        Path root = store.dir.resolve("static").normalize();
        Path file = root.resolve(call.path.substring("/static/".length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) throw new Failure(AccountRoutes.NOT_FOUND, "文件不存在");
        try {
            String type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
            return new HttpBackend.Raw(200, type, Files.readAllBytes(file));
        } catch (IOException e) {
            throw new Failure(AccountRoutes.NOT_FOUND, "文件不存在");
        }
    }

    private Object page(String name) throws Failure {
        try {
            return new HttpBackend.Raw(200, "text/html; charset=utf-8", Files.readAllBytes(store.dir.resolve("pages").resolve(name)));
        } catch (IOException e) {
            throw new Failure(AccountRoutes.NOT_FOUND, "页面不存在");
        }
    }

    // ---- notices

    private List<Map<String, Object>> notices(User user, java.util.function.Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> notice : store.notices) {
            if (!filter.test(notice)) continue;
            Map<String, Object> item = Json.copy(notice);
            item.remove("channel");
            item.put("status", 1);
            list.add(item);
        }
        list.sort(Comparator.comparingLong((Map<String, Object> n) -> Json.num(n, "id")).reversed());
        return list;
    }

    private Map<String, Object> notice(long id) {
        for (Map<String, Object> notice : store.notices) {
            if (Json.num(notice, "id") == id) return notice;
        }
        return null;
    }

    private Object messageCount(Call call) throws Failure {
        User user = call.params.containsKey("token") ? store.user(call.get("token")) : store.users.get(call.getLong("uid"));
        if (user == null) throw new Failure(AccountRoutes.NOT_FOUND, "用户不存在");
        long count = store.notices.stream().filter(n -> Json.num(n, "id") > call.getLong("first_id")
                && !user.readNotices.contains(Json.num(n, "id"))).count();
        return Json.ok("info", "", "data", count);
    }

    /** For each channel, the newest id when it is newer than the one the app sent, else the app's own. */
    private Object beat(Call call) {
        Map<String, Object> reply = Json.ok();
        for (String channel : new String[]{"system", "ifeed", "notify", "ufeed", "win"}) {
            long latest = channel.equals("ifeed") ? newestFeedId() : 0;
            for (Map<String, Object> notice : store.notices) {
                if (Json.str(notice, "channel").equals(channel)) latest = Math.max(latest, Json.num(notice, "id"));
            }
            long sent = call.getLong(channel);
            reply.put(channel, latest > sent ? String.valueOf(latest) : call.get(channel));
        }
        return reply;
    }

    private Object userNotices(Call call) throws Failure {
        User user = store.user(call.get("token"));
        long lastId = call.getLong("last_id");
        int size = call.getInt("size") > 0 ? call.getInt("size") : PAGE;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> notice : notices(user, n -> lastId <= 0 || Json.num(n, "id") < lastId)) {
            if (list.size() >= size) break;
            Map<String, Object> item = Json.copy(notice);
            item.put("sender_id", 0);
            item.put("reciver_id", user.id);
            item.put("status", user.readNotices.contains(Json.num(notice, "id")) ? 1 : 0);
            item.put("date", Json.str(notice, "created").split(" ")[0]);
            list.add(item);
        }
        // A page is the newest notices older than last_id, sent oldest first: the notices screen
        // turns each page round, and asks for the next one older than the last it shows.
        java.util.Collections.reverse(list);
        return Json.ok("data", list);
    }

    // ---- teachers

    /** The teachers of a list type (each teacher's "types" in teachers.json), in their order. */
    List<Map<String, Object>> teachers(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> teacher : store.teachers) {
            if (!Json.list(teacher, "types").contains((long) type)) continue;
            Map<String, Object> item = Json.copy(teacher);
            item.remove("types");
            item.remove("live");
            Map<String, Object> info = Json.copy(Json.child(teacher, "info"));
            info.put("fansCount", fans("teacher", Json.num(info, "id")));
            item.put("info", info);
            list.add(item);
        }
        list.sort(Comparator.comparingLong(t -> Json.num(Json.child(t, "info"), "sort")));
        return list;
    }

    private long fans(String type, long id) {
        return store.users.values().stream().filter(u -> u.follows.getOrDefault(type, Set.of()).contains(id)).count();
    }

    private Object followIds(Call call) throws Failure {
        User user = store.user(call.get("token"));
        List<Long> ids = new ArrayList<>(user.follows.getOrDefault(call.get("type"), Set.of()));
        int page = call.getInt("page");
        if (page > 0) ids = page(ids, page);
        return Json.ok("ids", ids);
    }

    private Object follow(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String type = call.get("type");
        long id = call.getLong("id");
        if (type.equals("teacher") && store.teacher(id) == null) throw new Failure(AccountRoutes.NOT_FOUND, "老师不存在");
        Set<Long> ids = user.follows.computeIfAbsent(type, key -> new java.util.LinkedHashSet<>());
        switch (call.get("action")) {
            case "add":
                return Json.ok("success", ids.add(id));
            case "del":
                return Json.ok("success", ids.remove(id));
            default:
                throw new Failure(AccountRoutes.BAD_REQUEST, "未知操作: " + call.get("action"));
        }
    }

    /** Live on a weekday between the times of the teacher's "live" (e.g. "09:30-11:30"), China time. */
    static boolean isLive(Map<String, Object> teacher) {
        String live = teacher == null ? "" : Json.str(teacher, "live");
        if (!live.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) return false;
        ZonedDateTime now = ZonedDateTime.now(MarketData.ZONE);
        if (now.getDayOfWeek() == DayOfWeek.SATURDAY || now.getDayOfWeek() == DayOfWeek.SUNDAY) return false;
        LocalTime time = now.toLocalTime();
        return !time.isBefore(LocalTime.parse(live.substring(0, 5))) && time.isBefore(LocalTime.parse(live.substring(6)));
    }

    private Map<String, Object> productOf(long teacherId) {
        for (Map<String, Object> product : store.products) {
            if (Json.num(product, "teacher_id") == teacherId) return product;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static long firstSku(Map<String, Object> product) {
        List<Object> skus = Json.list(product, "skus");
        return skus.isEmpty() ? 0 : Json.num((Map<String, Object>) skus.get(0), "id");
    }

    private Object liveInfo(Call call) throws Failure {
        long teacherId = call.getLong("teacher_id");
        Map<String, Object> teacher = store.teacher(teacherId);
        if (teacher == null) throw new Failure(AccountRoutes.NOT_FOUND, "老师不存在");
        User user = store.userOrNull(call.get("token"));
        String live = Json.str(teacher, "live");
        boolean on = isLive(teacher);
        Map<String, Object> info = Json.child(teacher, "info");
        return Json.ok("is_start", on, "live_status", on ? 1 : 0, "webcast_type", "live",
                "start_time", live.length() == 11 ? live.substring(0, 5) : "", "end_time", live.length() == 11 ? live.substring(6) : "",
                "vod_number", "", "vod_url", "", "live_url", "", "mp4url", "", "webcast_id", "", "k", "",
                "teacher_id", teacherId, "uid", user == null ? 0 : user.id, "title", Json.str(Json.child(teacher, "profile"), "live_title"),
                "nickname", user == null ? "" : user.nickname, "has_publish", on, "is_login", user != null,
                "has_permission", store.hasPermission(user, teacherId) || store.inTrial(user, teacherId),
                "cover", Json.str(info, "cover"));
    }

    /** The newest message the teacher posted in the room after last_id, as the room's event. */
    private Object liveEvent(Call call) {
        long teacherId = call.getLong("teacher_id");
        Map<String, Object> teacher = store.teacher(teacherId);
        long teacherUid = teacher == null ? -1 : Json.num(Json.child(teacher, "info"), "uid");
        long lastId = Long.parseLong("0" + call.get("last_id").replaceAll("\\D", ""));
        Map<String, Object> newest = null;
        for (Map<String, Object> message : store.roomMessages.getOrDefault(teacherId, new ArrayList<>())) {
            if (Json.num(message, "u") == teacherUid && Json.num(message, "id") > lastId) newest = message;
        }
        if (newest == null) return Json.ok("info", "");
        return Json.ok("info", "", "data", Json.obj("id", Json.str(newest, "id"), "teacher_id", teacherId, "res_id", Json.num(newest, "id"),
                "title", Json.str(Json.child(teacher, "info"), "title"), "created", Json.str(newest, "ct"),
                "updated", Json.str(newest, "ct"), "content", Json.str(newest, "cnt"), "type", 0));
    }

    // ---- feed, ads, blogs, stats

    private long newestFeedId() {
        long newest = 0;
        for (Map<String, Object> blog : store.blogs) newest = Math.max(newest, Json.num(blog, "id"));
        for (List<Map<String, Object>> messages : store.roomMessages.values()) {
            for (Map<String, Object> message : messages) {
                if (teachersLive(message)) newest = Math.max(newest, Json.num(message, "id"));
            }
        }
        return newest;
    }

    /** A teacher's own message in the rooms that the free room shows (its rtype live: the live and vip rooms). */
    private static boolean teachersLive(Map<String, Object> message) {
        return ("live".equals(message.get("rt")) || "vip".equals(message.get("rt"))) && Json.num(message, "t") == 1
                && !Boolean.TRUE.equals(message.get("ib"));
    }

    /**
     * Blogs (type 4) and the teachers' live messages (type 0) with the teacher's name and avatar, newest
     * first; only followed teachers with follow.
     */
    private List<Map<String, Object>> feed(Call call, java.util.function.Predicate<Map<String, Object>> filter) throws Failure {
        Set<Long> teachers = null;
        if (call.getBoolean("follow")) teachers = store.user(call.get("token")).follows.getOrDefault("teacher", new HashSet<>());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs) {
            long teacherId = Json.num(blog, "teacher_id");
            if (teachers != null && !teachers.contains(teacherId)) continue;
            items.add(Json.obj("type", 4, "id", Json.num(blog, "id"), "teacher_id", teacherId, "data", blogInfo(blog)));
        }
        for (Map.Entry<Long, List<Map<String, Object>>> room : store.roomMessages.entrySet()) {
            if (teachers != null && !teachers.contains(room.getKey())) continue;
            Map<String, Object> info = Json.child(store.teacher(room.getKey()), "info");
            for (Map<String, Object> message : room.getValue()) {
                if (!teachersLive(message)) continue;
                Map<String, Object> data = Json.copy(message);
                data.put("mName", Json.str(info, "title"));
                data.put("mAvatar", Json.str(info, "cover"));
                items.add(Json.obj("type", 0, "id", Json.num(message, "id"), "teacher_id", room.getKey(), "data", data));
            }
        }
        items.removeIf(item -> !filter.test(item));
        items.sort(Comparator.comparingLong((Map<String, Object> i) -> Json.num(i, "id")).reversed());
        return items;
    }

    private Object feedNews(Call call) throws Failure {
        String version = String.valueOf(newestFeedId());
        boolean refresh = !version.equals(call.get("version"));
        // a refresh answer replaces the app's whole list: it carries the first page, not only the rows after since_id
        List<Map<String, Object>> items = head(feed(call, item -> refresh || Json.num(item, "id") > call.getLong("since_id")), PAGE);
        return Json.ok("list", items, "version", version, "refresh", refresh,
                "pageKey", items.isEmpty() ? "" : String.valueOf(Json.num(items.get(items.size() - 1), "id")));
    }

    private Map<String, Object> blogInfo(Map<String, Object> blog) {
        Map<String, Object> item = Json.copy(blog);
        Map<String, Object> teacher = store.teacher(Json.num(blog, "teacher_id"));
        long[] counts = store.stat("blog", Json.num(blog, "id"));
        item.put("mName", teacher == null ? "" : Json.str(Json.child(teacher, "info"), "title"));
        item.put("mAvatar", teacher == null ? "" : Json.str(Json.child(teacher, "info"), "cover"));
        item.put("mResName", "blog");
        item.put("mResId", Json.num(blog, "id"));
        item.put("viewCount", counts[0]);
        item.put("likeCount", counts[1]);
        item.put("caiCount", counts[2]);
        return item;
    }

    private List<Map<String, Object>> ads() {
        return store.ads.stream().filter(ad -> Json.num(ad, "status") == 1)
                .sorted(Comparator.comparingLong(ad -> Json.num(ad, "sort"))).collect(Collectors.toList());
    }

    private Object blogList(Call call) {
        long teacherId = call.getLong("teacher_id");
        String created = call.get("created");
        int limit = call.getInt("limit") > 0 ? call.getInt("limit") : PAGE;
        List<Map<String, Object>> list = store.blogs.stream()
                .filter(b -> teacherId <= 0 || Json.num(b, "teacher_id") == teacherId)
                // one blog by id: the H5 package's article page asks so
                .filter(b -> call.getLong("id") <= 0 || Json.num(b, "id") == call.getLong("id"))
                .filter(b -> created.isEmpty() || Json.str(b, "created").compareTo(created) < 0)
                .sorted(Comparator.comparing((Map<String, Object> b) -> Json.str(b, "created")).reversed())
                .limit(limit).map(b -> {
                    Map<String, Object> item = Json.copy(b);
                    Map<String, Object> teacher = store.teacher(Json.num(b, "teacher_id"));
                    item.put("author_id", Json.num(b, "teacher_id"));
                    item.put("author_title", teacher == null ? "" : Json.str(Json.child(teacher, "info"), "title"));
                    item.put("author_cover", teacher == null ? "" : Json.str(Json.child(teacher, "info"), "cover"));
                    return item;
                }).collect(Collectors.toList());
        return Json.ok("data", list);
    }

    private List<Map<String, Object>> articles(Call call, java.util.function.Predicate<Map<String, Object>> filter) {
        long teacherId = call.getLong("teacher_id");
        User user = store.userOrNull(call.get("token"));
        int limit = call.getInt("limit") > 0 ? call.getInt("limit") : PAGE;
        return store.blogs.stream().filter(b -> teacherId <= 0 || Json.num(b, "teacher_id") == teacherId).filter(filter)
                .sorted(Comparator.comparingLong((Map<String, Object> b) -> Json.num(b, "id")).reversed())
                .limit(limit).map(b -> {
                    Map<String, Object> item = Json.copy(b);
                    item.put("mCover", Json.str(b, "cover_image"));
                    item.put("mViews", store.stat("blog", Json.num(b, "id"))[0]);
                    item.put("stats", stat("blog", Json.num(b, "id"), user));
                    return item;
                }).collect(Collectors.toList());
    }

    private Map<String, Object> stat(String resName, long resId, User user) {
        long[] counts = store.stat(resName, resId);
        String key = resName + ":" + resId;
        return Json.obj("id", resId, "res_id", resId, "res_name", resName, "views", counts[0], "ups", counts[1], "downs", counts[2],
                "is_like", user != null && store.likes.getOrDefault(key, Set.of()).contains(user.id),
                "is_tread", user != null && store.treads.getOrDefault(key, Set.of()).contains(user.id));
    }

    /** res: a JSON list of {res_name, res_id} (or resName/resId). */
    private Object statsBatch(Call call) throws Failure {
        User user = store.userOrNull(call.get("token"));
        List<Object> list = new ArrayList<>();
        JsonElement res;
        try {
            res = JsonParser.parseString(call.get("res").isEmpty() ? "[]" : call.get("res"));
        } catch (RuntimeException e) {
            throw new Failure(AccountRoutes.BAD_REQUEST, "res 格式不正确");
        }
        if (!res.isJsonArray()) throw new Failure(AccountRoutes.BAD_REQUEST, "res 格式不正确");
        for (JsonElement element : res.getAsJsonArray()) {
            var object = element.getAsJsonObject();
            JsonElement name = object.has("res_name") ? object.get("res_name") : object.get("resName");
            JsonElement id = object.has("res_id") ? object.get("res_id") : object.get("resId");
            if (name == null || id == null || name.isJsonNull()) continue;
            list.add(stat(name.getAsString(), id.getAsLong(), user));
        }
        return Json.ok("list", list);
    }

    /** action: view, like/unlike, tread/untread; a user counts once for like and tread. */
    private Object statAdd(Call call) throws Failure {
        String resName = call.get("res_name");
        long resId = call.getLong("res_id");
        if (resName.isEmpty()) throw new Failure(AccountRoutes.BAD_REQUEST, "缺少 res_name");
        String action = call.get("action");
        long[] counts = store.stat(resName, resId);
        String key = resName + ":" + resId;
        synchronized (store) {
            if (action.equals("view")) {
                counts[0]++;
            } else {
                User user = store.user(call.get("token"));
                Set<Long> likes = store.likes.computeIfAbsent(key, k -> new HashSet<>());
                Set<Long> treads = store.treads.computeIfAbsent(key, k -> new HashSet<>());
                switch (action) {
                    case "like": case "up":
                        if (likes.add(user.id)) counts[1]++;
                        break;
                    case "unlike":
                        if (likes.remove(user.id)) counts[1]--;
                        break;
                    case "tread": case "down":
                        if (treads.add(user.id)) counts[2]++;
                        break;
                    case "untread":
                        if (treads.remove(user.id)) counts[2]--;
                        break;
                    default:
                        throw new Failure(AccountRoutes.BAD_REQUEST, "未知操作: " + action);
                }
            }
        }
        Map<String, Object> reply = Json.ok();
        reply.putAll(stat(resName, resId, store.userOrNull(call.get("token"))));
        return reply;
    }

    // ---- videos and courses

    private List<Map<String, Object>> videos(long teacherId) {
        return store.videos.stream().filter(v -> teacherId <= 0 || Json.num(v, "teacher_id") == teacherId)
                .sorted(Comparator.comparing((Map<String, Object> v) -> Json.str(v, "date")).reversed())
                .map(v -> {
                    Map<String, Object> item = Json.copy(v);
                    item.put("count", store.stat("video", Json.num(v, "id"))[0]);
                    return item;
                }).collect(Collectors.toList());
    }

    private Map<String, Object> video(long id, long teacherId) throws Failure {
        for (Map<String, Object> video : store.videos) {
            if (Json.num(video, "id") == id && (teacherId <= 0 || Json.num(video, "teacher_id") == teacherId)) return video;
        }
        throw new Failure(AccountRoutes.NOT_FOUND, "视频不存在");
    }

    private boolean mayWatch(User user, Map<String, Object> item) {
        long teacherId = Json.num(item, "teacher_id");
        return Boolean.TRUE.equals(item.get("free")) || store.hasPermission(user, teacherId) || store.inTrial(user, teacherId);
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String field, String value) {
        for (Map<String, Object> record : records) {
            if (Json.str(record, field).equals(value)) return record;
        }
        return null;
    }

    private List<Map<String, Object>> courses(Call call, boolean free) {
        long teacherId = call.getLong("teacher_id");
        List<Map<String, Object>> list = store.courses.stream()
                .filter(c -> teacherId <= 0 || Json.num(c, "teacher_id") == teacherId)
                .filter(c -> !free || Boolean.TRUE.equals(c.get("free")))
                .sorted(Comparator.comparing((Map<String, Object> c) -> Json.str(c, "date")).reversed())
                .map(c -> {
                    Map<String, Object> item = Json.copy(c);
                    item.put("id", Json.str(c, "id"));
                    item.put("teacher_id", Json.str(c, "teacher_id"));
                    Map<String, Object> teacher = store.teacher(Json.num(c, "teacher_id"));
                    item.put("teacher_title", teacher == null ? "" : Json.str(Json.child(teacher, "info"), "title"));
                    item.put("resId", Json.num(c, "id"));
                    return item;
                }).collect(Collectors.toList());
        int size = call.getInt("size");
        return size > 0 ? page(list, Math.max(1, call.getInt("page")), size) : list;
    }

    private Object courseDetail(Call call) throws Failure {
        Map<String, Object> course = find(store.courses, "id", call.get("id"));
        if (course == null) throw new Failure(AccountRoutes.NOT_FOUND, "课程不存在");
        User user = store.userOrNull(call.get("token"));
        if (!mayWatch(user, course)) throw new Failure(40301, "购买后可观看");
        Map<String, Object> teacher = store.teacher(Json.num(course, "teacher_id"));
        Map<String, Object> info = Json.child(teacher == null ? Map.of() : teacher, "info");
        store.stat("course", Json.num(course, "id"))[0]++;
        return Json.ok("uid", Json.str(info, "uid"), "uname", Json.str(info, "title"), "owner_id", Json.str(info, "uid"),
                "title", Json.str(course, "title"), "k", "", "cover", Json.str(course, "cover"), "date", Json.str(course, "date"),
                "teacher_id", Json.num(course, "teacher_id"), "number", Json.str(course, "number"),
                "teacher_title", Json.str(info, "title"), "webcast_type", Json.str(course, "webcast_type"),
                "teacher_cover", Json.str(info, "cover"));
    }

    /** A teacher's past broadcasts, newest first: before (a date) pages back, after gives the newer ones. */
    private Object vlogList(Call call) {
        long teacherId = call.getLong("teacher_id");
        String before = call.get("before");
        String after = call.get("after");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> video : videos(teacherId)) {
            String date = Json.str(video, "date");
            if (!before.isEmpty() && date.compareTo(before) >= 0) continue;
            if (!after.isEmpty() && date.compareTo(after) <= 0) continue;
            if (list.size() >= PAGE) break;
            list.add(Json.obj("id", Json.num(video, "id"), "vod_id", Json.str(video, "vod_id"), "teacher_id", teacherId,
                    "created_time", date, "subject", Json.str(video, "title"), "number", Json.str(video, "number"),
                    "duration", Json.num(video, "duration"), "record_start_time", Json.str(video, "start"),
                    "record_end_time", Json.str(video, "end")));
        }
        Map<String, Object> teacher = store.teacher(teacherId);
        return Json.ok("cover", teacher == null ? "" : Json.str(Json.child(teacher, "info"), "cover"), "list", list);
    }

    private Map<String, Object> roomVideo(Map<String, Object> video, User user) {
        Map<String, Object> teacher = store.teacher(Json.num(video, "teacher_id"));
        Map<String, Object> info = Json.child(teacher == null ? Map.of() : teacher, "info");
        return Json.obj("id", Json.num(video, "id"), "teacher_id", Json.num(video, "teacher_id"), "date", Json.str(video, "date"),
                "screenshot", Json.str(video, "cover"), "subject", Json.str(video, "title"), "number", Json.str(video, "number"),
                "uname", user.nickname, "uid", user.id, "webcast_type", Json.str(video, "webcast_type"), "k", "",
                "site_url", "", "owner_id", Json.str(info, "uid"));
    }

    /** The teacher's broadcast now: the newest video of today, while the teacher is live. */
    private Object webcast(Call call) throws Failure {
        User user = store.user(call.get("token"));
        long teacherId = call.getLong("teacher_id");
        Map<String, Object> teacher = store.teacher(teacherId);
        if (teacher == null) throw new Failure(AccountRoutes.NOT_FOUND, "老师不存在");
        if (!isLive(teacher)) throw new Failure(AccountRoutes.NOT_FOUND, "老师当前未直播");
        List<Map<String, Object>> videos = videos(teacherId);
        Map<String, Object> current = videos.isEmpty() ? Json.obj("teacher_id", teacherId) : videos.get(0);
        Map<String, Object> data = roomVideo(current, user);
        data.put("date", ZonedDateTime.now(MarketData.ZONE).toLocalDate().toString());
        return Json.ok("data", data);
    }

    private Object classList(Call call) throws Failure {
        User user = store.user(call.get("token"));
        long teacherId = call.getLong("teacher_id");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> lesson : store.systemClasses) {
            if (Json.num(lesson, "teacher_id") != teacherId) continue;
            String group = Json.str(lesson, "group");
            Map<String, Object> entry = groups.computeIfAbsent(group, g -> Json.obj("ptitle", g, "title", g, "system_class_list", new ArrayList<>()));
            Json.list(entry, "system_class_list").add(Json.obj("id", Json.num(lesson, "id"), "title", Json.str(lesson, "title"),
                    "is_recommend", Json.num(lesson, "is_recommend")));
        }
        return Json.ok("has_permission", store.hasPermission(user, teacherId) || store.inTrial(user, teacherId),
                "list", new ArrayList<>(groups.values()));
    }

    /** A lesson; its video only with a permission for the teacher, or when it is free. */
    private Object classDetail(Call call) throws Failure {
        User user = store.user(call.get("token"));
        Map<String, Object> lesson = find(store.systemClasses, "id", String.valueOf(call.getLong("id")));
        if (lesson == null) throw new Failure(AccountRoutes.NOT_FOUND, "课程不存在");
        Map<String, Object> info = Json.copy(lesson);
        info.remove("group");
        info.put("is_recommend", Json.str(lesson, "is_recommend"));
        if (!mayWatch(user, lesson)) info.put("video_url", "");
        info.remove("free");
        return Json.ok("info", info);
    }

    // ---- H5 bundle

    /**
     * The H5 pages as one zip, built from the folder h5/ beside the data. An app that sends the
     * zip's md5 already has it (304); otherwise the zip comes back.
     */
    private synchronized Object checkZip(Call call) throws Failure {
        try {
            if (h5Zip == null) {
                Path dir = store.dir.resolve("h5");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                        entry(zip, dir.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                    }
                    for (Map<String, Object> teacher : store.teachers) {
                        entry(zip, "html/teacher-" + Json.num(Json.child(teacher, "info"), "id") + ".html", teacherPage(teacher));
                    }
                }
                h5Zip = bytes.toByteArray();
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(h5Zip)) hex.append(String.format("%02x", b));
                h5Md5 = hex.toString();
            }
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            throw new Failure(500, "H5 包不可用: " + e);
        }
        if (h5Md5.equalsIgnoreCase(call.get("zip_md5"))) return new HttpBackend.Raw(304, "application/zip", new byte[0]);
        return new HttpBackend.Raw(200, "application/zip", h5Zip);
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /** A teacher's page from the seeds: the name, the intro and the teacher's products with their SKUs' prices. */
    private byte[] teacherPage(Map<String, Object> teacher) {
        Map<String, Object> info = Json.child(teacher == null ? Map.of() : teacher, "info");
        String title = teacher == null ? "老师不存在" : Json.str(info, "title");
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"zh\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(title).append("</title></head>\n<body><h3>").append(title).append("</h3>\n")
                .append("<p>").append(Json.str(info, "intro")).append("</p>\n");
        for (Map<String, Object> product : store.products) {
            if (Json.num(product, "teacher_id") != Json.num(info, "id")) continue;
            html.append("<h4>").append(Json.str(product, "title")).append("</h4><p>").append(Json.str(product, "details")).append("</p><ul>");
            for (Object sku : Json.list(product, "skus")) {
                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) sku;
                html.append("<li>").append(Json.str(map, "title")).append(" ").append(Json.str(map, "current_price")).append("元</li>");
            }
            html.append("</ul>\n");
        }
        return html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- paging

    static <T> List<T> head(List<T> list, int size) {
        return new ArrayList<>(list.subList(0, Math.min(size, list.size())));
    }

    static <T> List<T> page(List<T> list, int page) {
        return page(list, page, PAGE);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
