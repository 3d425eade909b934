// Stands in for the app's REST backends: accounts (codes, logins, tokens, profile, settings), feedback.
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import server.HttpBackend.Call;
import server.HttpBackend.Failure;
import server.Store.User;

/** The account paths of the lesson host (ApiClient) and the old trade host's user paths (DxApi). */
final class AccountRoutes {

    static final int WRONG_CODE = 20001;
    static final int BAD_REQUEST = 20002;
    static final int NOT_FOUND = 20004;
    static final int CONFLICT = 20005;
    static final int NOT_REBUILT = 50100;

    private final Store store;

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(HttpBackend http) {
        http.route("/v1/user/code/send", this::sendCode);
        http.route("/v1/user/login/code", call -> signIn(codeUser(call, false)));
        http.route("/v1/user/register", call -> signIn(codeUser(call, true)));
        http.route("/v1/user/login/password", this::loginByPassword);
        http.route("/v1/user/login/onekey", call -> {
            throw new Failure(NOT_REBUILT, "一键登录不可用");
        });
        http.route("/v1/user/password/reset", this::resetPassword);
        http.route("/v1/user/token/refresh", this::refreshToken);
        http.route("/v1/user/phone/code", call -> {
            store.user(call.get("token"));
            return sendCode(call);
        });
        http.route("/v1/user/phone/bind", this::bindPhone);
        http.route("/v1/user/password/exist", call -> Json.ok("exist", store.user(call.get("token")).passwordHash != null));
        http.route("/v1/user/password/modify", this::modifyPassword);
        http.route("/v1/user/cancel", this::cancel);
        http.route("/v1/user/nickname", this::nickname);
        http.route("/v1/user/info", call -> Json.ok("info", info(store.user(call.get("token")))));
        http.route("/v1/user/status/refresh", call -> {
            store.user(call.get("token"));
            return Json.ok("success", true);
        });
        http.route("/v1/user/info/update", this::updateInfo);
        http.route("/v1/user/avatar", this::avatar);
        http.route("/v1/user/avatar/image", this::avatarImage);
        http.route("/v1/user/settings", this::settings);
        http.route("/v1/user/settings/update", this::updateSetting);
        http.route("/v1/user/vip", call -> {
            User user = store.users.get(call.getLong("uid"));
            if (user == null) throw new Failure(NOT_FOUND, "用户不存在");
            boolean vip = false;
            for (Map<String, Object> teacher : store.teachers) {
                vip |= store.hasPermission(user, Json.num(Json.child(teacher, "info"), "id"));
            }
            return Json.ok("success", vip);
        });
        http.route("/v1/user/scan/query", this::scanQuery);
        http.route("/v1/user/scan/confirm", this::scanConfirm);
        http.route("/v1/feedback/create", this::feedback);
        // The old trade host: user info by token; the encrypted login bodies can't be read here.
        http.route("/1/user/app/info", call -> {
            User user = store.user(call.get("token"));
            return Json.ok("token", call.get("token"), "info", Json.obj("id", user.id, "username", user.nickname,
                    "phone", user.phone, "cover", user.avatar, "group_id", 0, "status", 1,
                    "created", user.created, "updated", user.updated));
        });
        HttpBackend.Route notReadable = call -> {
            throw new Failure(NOT_REBUILT, "加密登录不可用");
        };
        http.route("/1/feedback/create", call -> {
            Call same = call;
            same.params.put("content", call.get("suggest"));
            same.params.put("plat_info", call.get("platInfo"));
            feedback(same);
            return Json.ok("success", true);
        });
        http.route("/1/user/app/login", notReadable);
        http.route("/1/user/app/login/code", notReadable);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private Object sendCode(Call call) throws Failure {
        String phone = call.get("phone");
        if (!isPhone(phone)) throw new Failure(BAD_REQUEST, "手机号格式不正确");
        String type = call.get("type");
        User user = store.userByPhone(phone);
        if (type.equals("register") && user != null) throw new Failure(CONFLICT, "该手机号已注册");
        if (type.equals("reset") && user == null) throw new Failure(NOT_FOUND, "该手机号未注册");
        store.issueCode(phone);
        return Json.ok("success", true);
    }

    /** The user of phone+code: registering makes a new one, a code login makes one when new. */
    private User codeUser(Call call, boolean register) throws Failure {
        String phone = call.get("phone");
        if (!store.useCode(phone, call.get("code"))) throw new Failure(WRONG_CODE, "验证码错误或已过期");
        User user = store.userByPhone(phone);
        if (user != null && register) throw new Failure(CONFLICT, "该手机号已注册");
        return user != null ? user : store.createUser(phone);
    }

    /** UserSigninList: the user, a new token, and the permissions that paid orders give. */
    private Object signIn(User user) {
        String token = store.issueToken(user);
        ArrayList<Object> teacherRoles = new ArrayList<>();
        for (Map<String, Object> teacher : store.teachers) {
            long teacherId = Json.num(Json.child(teacher, "info"), "id");
            if (store.hasPermission(user, teacherId)) {
                teacherRoles.add(Json.obj("teacher_id", teacherId, "role", "vip"));
            }
        }
        return Json.ok("info", info(user), "token", Json.obj("token", token, "origin", "app"),
                "permission", Json.obj("BlackList", false, "TeacherRoles", teacherRoles,
                        "RoomKickouters", new ArrayList<>(), "RoomBanneders", new ArrayList<>(), "RoomBlackLists", new ArrayList<>()));
    }

    /** A user as the several info models read it (created/created_at and the like). */
    static Map<String, Object> info(User user) {
        return Json.obj("id", user.id, "gid", 0, "username", user.phone, "nickname", user.nickname,
                "avatar", user.avatar, "email", "", "phone", user.phone, "status", "1", "deleted", "0",
                "created", user.created, "updated", user.updated, "created_at", user.created, "updated_at", user.updated);
    }

    private Object loginByPassword(Call call) throws Failure {
        String account = call.get("account");
        User user = store.userByPhone(account);
        if (user == null || !store.checkPassword(user, call.get("password"))) {
            throw new Failure(WRONG_CODE, "账号或密码错误");
        }
        return signIn(user);
    }

    private Object resetPassword(Call call) throws Failure {
        String phone = call.get("phone");
        String password = call.get("password");
        if (password.length() < 6) throw new Failure(BAD_REQUEST, "密码至少6位");
        User user = store.userByPhone(phone);
        if (user == null) throw new Failure(NOT_FOUND, "该手机号未注册");
        if (!store.useCode(phone, call.get("code"))) throw new Failure(WRONG_CODE, "验证码错误或已过期");
        store.setPassword(user, password);
        user.updated = Store.now();
        return signIn(user);
    }

    private Object refreshToken(Call call) throws Failure {
        User user = store.user(call.get("token"));
        store.tokens.remove(call.get("token"));
        return Json.ok("uid", user.id, "token", store.issueToken(user));
    }

    private Object bindPhone(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String phone = call.get("phone");
        User other = store.userByPhone(phone);
        if (other != null && other != user) throw new Failure(CONFLICT, "该手机号已绑定其他账号");
        if (!store.useCode(phone, call.get("code"))) throw new Failure(WRONG_CODE, "验证码错误或已过期");
        user.phone = phone;
        user.updated = Store.now();
        return Json.ok("info", info(user));
    }

    private Object modifyPassword(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String password = call.get("password");
        if (user.passwordHash != null && !store.checkPassword(user, call.get("old_password"))) {
            throw new Failure(WRONG_CODE, "原密码错误");
        }
        if (!password.equals(call.get("confirm_password"))) throw new Failure(BAD_REQUEST, "两次输入的密码不一致");
        if (password.length() < 6) throw new Failure(BAD_REQUEST, "密码至少6位");
        store.setPassword(user, password);
        user.updated = Store.now();
        return Json.ok("info", info(user));
    }

    private Object cancel(Call call) throws Failure {
        User user = store.user(call.get("token"));
        store.users.remove(user.id);
        store.tokens.values().removeIf(uid -> uid == user.id);
        // The account screen takes the cancellation as done only when info is "true".
        return Json.ok("info", "true");
    }

    private Object nickname(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String nickname = call.get("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 20) throw new Failure(BAD_REQUEST, "昵称长度为1到20个字");
        user.nickname = nickname;
        user.updated = Store.now();
        return Json.ok("info", info(user));
    }

    private Object updateInfo(Call call) throws Failure {
        User user = store.user(call.get("token"));
        user.clientId = call.get("client_id");
        user.platform = call.getInt("platform");
        return Json.ok("success", true);
    }

    /** The image comes as base64 (a data: prefix allowed); the avatar becomes its URL here. */
    private Object avatar(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String image = call.get("image").replaceFirst("^data:[^,]*,", "");
        try {
            user.avatarImage = Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            throw new Failure(BAD_REQUEST, "图片格式不正确");
        }
        if (user.avatarImage.length == 0) throw new Failure(BAD_REQUEST, "图片为空");
        user.avatar = "http://" + call.host + "/v1/user/avatar/image?id=" + user.id + "&v=" + store.nextId();
        user.updated = Store.now();
        return Json.ok("info", info(user));
    }

    private Object avatarImage(Call call) throws Failure {
        User user = store.users.get(call.getLong("id"));
        if (user == null || user.avatarImage == null) return new HttpBackend.Raw(404, "text/plain", new byte[0]);
        return new HttpBackend.Raw(200, "image/jpeg", user.avatarImage);
    }

    private Object settings(Call call) throws Failure {
        User user = store.user(call.get("token"));
        return Json.ok("data", Json.obj("id", user.id, "uid", user.id,
                "xuangunotice", user.settings.getOrDefault("xuangunotice", 1),
                "xuanguwarning", user.settings.getOrDefault("xuanguwarning", 1)));
    }

    private Object updateSetting(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String key = call.get("key");
        if (!key.equals("xuangunotice") && !key.equals("xuanguwarning")) throw new Failure(BAD_REQUEST, "未知设置: " + key);
        user.settings.put(key, call.getInt("value"));
        return Json.ok("success", true);
    }

    /** The app scanned a PC login code: the key is taken by this user and waits for confirm. */
    private Object scanQuery(Call call) throws Failure {
        User user = store.user(call.get("token"));
        String key = call.get("k");
        if (key.isEmpty()) throw new Failure(BAD_REQUEST, "二维码无效");
        long[] scan = store.scans.get(key);
        if (scan != null && scan[0] != user.id) throw new Failure(CONFLICT, "二维码已被使用");
        if (scan != null && scan[1] == 2) throw new Failure(CONFLICT, "已确认登录");
        store.scans.put(key, new long[]{user.id, 1});
        return Json.ok("msg", "已扫描，请确认登录");
    }

    private Object scanConfirm(Call call) throws Failure {
        User user = store.user(call.get("token"));
        long[] scan = store.scans.get(call.get("k"));
        if (scan == null || scan[0] != user.id) throw new Failure(NOT_FOUND, "二维码已失效");
        scan[1] = 2;
        return Json.ok("msg", "登录成功");
    }

    private Object feedback(Call call) throws Failure {
        String content = call.get("content").trim();
        if (content.isEmpty()) throw new Failure(BAD_REQUEST, "请填写反馈内容");
        User user = store.userOrNull(call.get("token"));
        Map<String, Object> entry = Json.obj("id", store.nextId(), "uid", user == null ? 0 : user.id, "teacher_id", 0,
                "content", content, "plat", call.get("plat"), "plat_info", call.get("plat_info"),
                "version", call.get("version"), "cate", call.getInt("cate"), "phone", call.get("phone"),
                "created_at", Store.now(), "update_at", Store.now());
        synchronized (store) {
            store.feedback.add(entry);
        }
        Map<String, Object> reply = Json.ok();
        reply.putAll(entry);
        return reply;
    }
}
