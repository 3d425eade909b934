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
     * Whether failed quote requests print their stack traces; off unless a debug build sets it.
     */
    public static boolean logEnabled = false;

    /**
     * Whether each teacher is live now, by teacher id, from the live status call; null before it
     * answers.
     */
    public static java.util.Map<Long, Boolean> liveStatusMap;

    /**
     * The signed-in user's avatar URL.
     */
    public static String avatarUrl = "";

    /**
     * Set once the user closes the VIP room tip; it stays closed until the app restarts.
     */
    public static boolean vipTipClosed = false;

    /**
     * The big font of the live lists and rooms, "font_big_size" in "sp_setting".
     */
    public static boolean fontBigSize = false;
}
