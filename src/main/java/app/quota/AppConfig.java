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
     * The title of the watchlist group shown now.
     */
    public static String currentGroupTitle = "自选";

    /**
     * Whether the watchlist tab's index sheet is open.
     */
    public static boolean isBottomExpanded = false;

    /**
     * Whether the watchlist tab hides its index bar.
     */
    public static boolean hideBottomIndex = false;

    /**
     * How red volume sticks are drawn; 0 is the default style.
     */
    public static int stickFillMode = 0;

    /**
     * Whether the K-line chart marks the highest and lowest price of the candles shown.
     */
    public static boolean drawMaxMin = true;

    /**
     * 复权 of the K-line chart: 0 前复权 (the default), 1 不复权 ("fu_quan" in sp_setting).
     */
    public static int fuQuan = 0;

    /**
     * Sub-charts under the portrait chart: 0 one, 1 two ("fu_tu" in sp_setting).
     */
    public static int fuTu = 0;

    /**
     * Whether the portrait chart shows the five-level order book ("show5D" in sp_setting).
     */
    public static boolean show5D = true;

    /**
     * The indicator drawn on the day K-line chart (an IndexBean name); 2 is MA.
     */
    public static int dayMainIndex = 2;

    /**
     * The indicators of the minute chart and of the two sub-charts under each chart (IndexBean
     * names; 13 is VOL, 4 MACD). The K-line screen saves them to "sp_user" as "main_index_minute",
     * "fu1_index_minute", "main_index_day" and "fu1_index_day".
     */
    public static int minuteMainIndex = 0;
    public static int minuteSubIndex0 = 13;
    public static int minuteSubIndex1 = 4;
    public static int daySubIndex0 = 13;
    public static int daySubIndex1 = 4;

    /**
     * The indicators whose parameters can be set (ParamSetActivity).
     */
    public static final java.util.List<Integer> indexSetList = java.util.Arrays.asList(2, 6, 8, 9, 10, 11, 12);

    /**
     * The stocks of the K-line pager that is open, and a page it is to show when it comes back
     * (-1 for none).
     */
    public static java.util.ArrayList<com.syvenex.jrwx.activity.market.KLineActivity.NameCodeObj> klineDataList = new java.util.ArrayList<>();
    public static int klinePageIndex = -1;

    /**
     * Whether the portrait chart fills the page (1) or leaves room for the quote panel (0).
     */
    public static int lineFullMode = 0;

    /**
     * Whether failed quote requests print their stack traces; off unless a debug build sets it.
     */
    public static boolean logEnabled = false;

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public static long userId = 0L;

    /**
     * The large-font toggle of the live lists ("font_big_size" in sp_setting).
     */
    public static boolean fontBigSize = false;

    /**
     * Whether the market tab's statistics keep their text size whatever the system's font scale.
     */
    public static boolean keepTextSize = false;

    /**
     * The system's font scale.
     */
    public static float fontScale = android.content.res.Resources.getSystem().getConfiguration().fontScale;

    /**
     * Push notices ring and vibrate: "push_sound" and "push_vibrate" in "sp_setting".
     */
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;

    /**
     * Text size levels 0-3 (1 is the standard size) of the free room, the VIP room and the web
     * pages (SetFontActivity): "room_font_size", "vip_room_size_set" and "web_font_size" in
     * "sp_setting".
     */
    public static int roomFontSize = 1;
    public static int vipRoomFontSize = 1;
    public static int webFontSize = 1;

    /**
     * True while the "go to the VIP room" prompt must not be shown again in this run.
     */
    public static boolean vipDialogSuppressed = false;

    /**
     * The signed-in user's bound phone, empty when none is bound.
     */
    public static String phone = "";

    /**
     * The signed-in user's nickname.
     */
    public static String nickname = "";

    /**
     * Whether the signed-in user is a VIP; cleared at logout.
     */
    public static boolean isVip = false;

    /**
     * The two font size sets (large, medium, small), back to 15, 13 and 10 at logout.
     */
    public static int fontSizeLarge = 15, fontSizeMedium = 13, fontSizeSmall = 10;
    public static int altFontSizeLarge = 15, altFontSizeMedium = 13, altFontSizeSmall = 10;

    /**
     * The newest feed id the user has seen: the home's feed dot rises only for a newer one.
     */
    public static long lastFeedId = 0;

    /**
     * The teacher list type last copied into the local teacher table (the v1 home's daily sync).
     */
    public static int syncState = 0;

    public static void updateSyncState(int state) {
        syncState = state;
    }

    /**
     * Whether the home shows its back-to-room bubble.
     */
    public static boolean backRoomShowing = false;

    /**
     * How the user signs in: 0 with an account and password of the trading platform, 1 Hexun,
     * 2 Sina finance; -1 for none of these. Stored as "loginType" in "sp_setting" at each login.
     */
    public static int loginType = -1;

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
     * The early-warning types: the common ones, which the monitor page lists first, and the
     * others. WarningSettingActivity saves them in "sp_setting" as "stock_warn_common" and
     * "stock_warn_other".
     */
    public static java.util.ArrayList<String> stockWarnCommon = new java.util.ArrayList<>();
    public static java.util.ArrayList<String> stockWarnOther = new java.util.ArrayList<>();

    /**
     * The VIP room's display settings, kept in "sp_setting": "vip_room_auto_scroll",
     * "font_room_big_size", "vip_room_content_set", "vip_room_color_set", "vip_room_bg_color_set"
     * and "vip_room_size_set" (0-2, the same key as the room's text size level).
     */
    public static boolean vipRoomAutoScroll = true;
    public static boolean vipRoomBigFont = false;
    public static int vipRoomContent = 0;
    public static int vipRoomColor = 1;
    public static int vipRoomBgColor = 0;
    public static int vipRoomSize = 0;

    /**
     * The K-line's common periods and the other periods, of stocks and of futures
     * (KlineStockSetActivity, KlineFutureSetActivity): "common_period", "other_period" and the same
     * keys with "_future" in "sp_setting", which MyApplication loads at start.
     */
    public static java.util.ArrayList<String> commonStockPeriods = new java.util.ArrayList<>();
    public static java.util.ArrayList<String> otherStockPeriods = new java.util.ArrayList<>();
    public static java.util.ArrayList<String> commonFuturePeriods = new java.util.ArrayList<>();
    public static java.util.ArrayList<String> otherFuturePeriods = new java.util.ArrayList<>();

    /**
     * While set, CustomViewPager takes every touch and neither it nor its pages react.
     */
    public static boolean TOUCH_LOCKED = false;

    /**
     * The category ("cate") the backend files this app's feedback under.
     */
    public static int feedbackSource = 1;
}
