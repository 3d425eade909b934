package app.quota;

/**
 * The app's state in memory. MyApplication loads the stored settings into it at start; screens
 * that change a setting update it here and in the "sp_setting" file.
 */
public class AppConfig {

    /**
     * Shown when a request fails without a message of its own.
     */
    public static final String DEFAULT_ERROR_MESSAGE = "网络异常，请稍后再试";

    /**
     * The signed-in user's token, empty while logged out.
     */
    public static String token = "";

    /**
     * 行情刷新间隔（秒），"sp_setting" 中的 "refresh_time"
     */
    public static int refreshTime = 5;

    /**
     * The watchlist group that new stocks are added to.
     */
    public static long defaultGroupId = 0L;

    /**
     * The watchlist group shown now; 0 is the default group.
     */
    public static long currentGroupId = 0L;

    /**
     * How red volume sticks are drawn; 0 is the default style.
     */
    public static int stickFillMode = 0;

    /**
     * The signed-in user's id, 0 while logged out.
     */
    public static long userId = 0L;

    /**
     * Push notices ring and vibrate: "push_sound" and "push_vibrate" in "sp_setting".
     */
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;

    /**
     * Text size levels 0-3 (1 is the standard size) of the live room, the VIP room and the web
     * pages: "room_font_size", "vip_room_size_set" and "web_font_size" in "sp_setting".
     */
    public static int roomFontSize = 1;
    public static int vipRoomFontSize = 1;
    public static int webFontSize = 1;

    /**
     * The big-font switch of the text screens and web pages: "font_big_size" in "sp_setting".
     */
    public static boolean fontBigSize = false;

    /**
     * The VIP room's display settings. All but the content mode are kept in "sp_setting":
     * "vip_room_auto_scroll", "font_room_big_size", "vip_room_color_set", "vip_room_bg_color_set"
     * and "vip_room_size_set" (0-2, the same key as the room's text size level).
     */
    public static boolean vipRoomAutoScroll = true;
    public static boolean vipRoomBigFont = false;
    public static int vipRoomContent = 0;
    public static int vipRoomColor = 1;
    public static int vipRoomBgColor = 0;
    public static int vipRoomSize = 0;

    /**
     * The category ("cate") the backend files this app's feedback under.
     */
    public static int feedbackSource = 1;

    /**
     * The signed-in user's bound phone, empty when none is bound.
     */
    public static String phone = "";

    /**
     * The signed-in user's nickname and avatar URL.
     */
    public static String nickname = "";

    public static String avatar = "";

    /**
     * How the user signs in: 0 with an account and password of the trading platform, 1 Hexun,
     * 2 Sina finance; -1 for none of these. Stored as "loginType" in "sp_setting" at each login.
     */
    public static int loginType = -1;

    /**
     * Whether failed quote requests print their stack traces; off unless a debug build sets it.
     */
    public static boolean logEnabled = false;
}
