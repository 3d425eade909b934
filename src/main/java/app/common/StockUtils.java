package app.common;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Rational;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.activity.market.KLineActivity;
import com.syvenex.jrwx.model.BaseCacheObject;
import com.syvenex.jrwx.model.BaseObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.UserInfoByTokenObject;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.netImp.KtGrpc;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;
import app.quota.AccessGuard;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import stock.Stock;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.cache.CacheDatabase;
import app.cache.StockCache;
import app.exception.ApiException;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.quota.AppConfig;
import app.util.ToastUtils;
import app.util.AppUtils;
import com.syvenex.jrwx.R;
import okhttp3.HttpUrl;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;

public class StockUtils {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows why a permission is asked for, at the top of the screen, while the system asks for it.
     * The caller dismisses the returned dialog once the request ends.
     */
    public static AlertDialog showTipDialog(Activity activity, String tip) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(tip)
                .create();
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
        return dialog;
    }

    /**
     * Tells the user that a permission was refused and offers the app's settings page to grant it.
     * With finishOnCancel, cancelling also closes the activity.
     */
    public static void showPermissionDialog(final Activity activity, final boolean finishOnCancel) {
        showPermissionDialog(activity, finishOnCancel, "所需");
    }

    /**
     * The same, naming the permission that was refused ("相机", "照片和媒体存储").
     */
    public static void showPermissionDialog(final Activity activity, final boolean finishOnCancel, String permissionName) {
        new AlertDialog.Builder(activity)
                .setMessage("权限不足，请在设置中开启" + permissionName + "权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    /**
     * True when one of the fields holds nothing but spaces. The first such field takes the focus
     * and its hint ("请输入手机号") is shown as the message.
     */
    public static boolean isAnyInputEmpty(EditText... inputs) {
        for (EditText input : inputs) {
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                CharSequence hint = input.getHint();
                ToastUtils.showText(input.getContext(), TextUtils.isEmpty(hint) ? "请输入内容" : hint.toString());
                input.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Shakes a row that needs the user's attention, such as an unticked agreement box.
     */
    public static void shakeView(View view) {
        view.startAnimation(AnimationUtils2.loadShake(view.getContext()));
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Signs the user in on this device: the token and the user go to AppConfig and to "sp_user",
     * the way of signing in (AppConfig.loginType) to "sp_setting", and the screens hear
     * EventHome.EVENT_LOGIN. loadLoginUser reads them back at the next start.
     */
    public static void saveLoginUser(String token, UserObject.DataEntity user) {
        AppConfig.token = token;
        SharedPreferencesHelper userPrefs = new SharedPreferencesHelper(MyApplication.appContext, "sp_user");
        SharedPreferences.Editor editor = userPrefs.edit().putString("token", token);
        if (user != null) {
            AppConfig.userId = user.getId();
            AppConfig.phone = user.getPhone() == null ? "" : user.getPhone();
            AppConfig.nickname = user.getUsername() == null ? "" : user.getUsername();
            AppConfig.avatarUrl = user.getAvatar() == null ? "" : user.getAvatar();
            editor.putLong("userId", AppConfig.userId)
                    .putString("phone", AppConfig.phone)
                    .putString("nickname", AppConfig.nickname)
                    .putString("mAvatar", AppConfig.avatarUrl)
                    .putString("account", user.getAccount());
        }
        editor.apply();
        new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").putInt("loginType", AppConfig.loginType);
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGIN));
    }

    /**
     * Updates the signed-in user's id, phone, nickname and avatar from the server's user info.
     */
    public static void saveUserInfo(UserInfoByTokenObject.InfoBean info) {
        AppConfig.userId = info.id;
        AppConfig.phone = info.phone == null ? "" : info.phone;
        AppConfig.nickname = info.nickname == null ? "" : info.nickname;
        AppConfig.avatarUrl = info.avatar == null ? "" : info.avatar;
        new SharedPreferencesHelper(MyApplication.appContext, "sp_user").edit()
                .putLong("userId", AppConfig.userId)
                .putString("phone", AppConfig.phone)
                .putString("nickname", AppConfig.nickname)
                .putString("mAvatar", AppConfig.avatarUrl)
                .apply();
    }

    /**
     * Reads the user that saveLoginUser stored back into AppConfig; all empty when nobody is
     * signed in (logging out clears "sp_user").
     */
    public static void loadLoginUser(Context context) {
        SharedPreferencesHelper userPrefs = new SharedPreferencesHelper(context, "sp_user");
        AppConfig.token = userPrefs.getString("token");
        AppConfig.userId = userPrefs.getLong("userId");
        AppConfig.phone = userPrefs.getString("phone");
        AppConfig.nickname = userPrefs.getString("nickname");
        AppConfig.avatarUrl = userPrefs.getString("mAvatar");
        AppConfig.loginType = new SharedPreferencesHelper(context, "sp_setting").getInt("loginType", -1);
    }

    /**
     * A reply counts as good when it came and carries the success code.
     */
    public static boolean checkResponse(BaseObject response) {
        return response != null && response.code == ApiRequests.SUCCESS_CODE;
    }

    /**
     * A message that others may see: not one from a banned user, which only its sender sees and
     * which is taken out of the lists shown to others.
     */
    public static boolean isVisibleMessage(RoomMessage message) {
        return !message.isBanned;
    }

    /**
     * The market of a code such as "sh600000": 0 stock, 1 index, 2 block (industry or concept,
     * "bi…"), 3 index future (codes without an exchange prefix, e.g. "IF1707"), 5 ETF, 6 B share;
     * -1 for an empty code.
     */
    public static int getMarketType(String code) {
        if (code == null || code.isEmpty()) {
            return -1;
        }
        String lower = code.toLowerCase();
        if (lower.startsWith("bi")) {
            return 2;
        }
        if (lower.startsWith("sh000") || lower.startsWith("sz399")) {
            return 1;
        }
        if (lower.startsWith("sh900") || lower.startsWith("sz200")) {
            return 6;
        }
        if (lower.startsWith("sh51") || lower.startsWith("sh56") || lower.startsWith("sh58")
                || lower.startsWith("sz159")) {
            return 5;
        }
        if (lower.startsWith("sh") || lower.startsWith("sz") || lower.startsWith("bj")) {
            return 0;
        }
        return 3;
    }

    /**
     * Whether the night skin is on (the skin manager turns the app's night mode on for it).
     */
    public static boolean isNightMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Whether the code is an index or a board ("sh000…", "sz399…", "bi…"): a composite, whose
     * minutes come with the yellow line and the members' balance.
     */
    public static boolean isIndexCode(String code) {
        int marketType = getMarketType(code);
        return marketType == 1 || marketType == 2;
    }

    /**
     * A price or a value on the price scale as text: three decimals for ETFs and B shares, whose
     * prices step by 0.001, two for everything else.
     */
    public static String formatChange(String code, float value) {
        return formatChange(getMarketType(code), value);
    }

    public static String formatChange(int marketType, float value) {
        return String.format(Locale.CHINA, marketType == 5 || marketType == 6 ? "%.3f" : "%.2f", value);
    }

    /**
     * The labels under a minute chart, from the open to the close. Every market the app shows (A
     * and B shares, their indices and boards, index futures) trades 09:30–11:30 and 13:00–15:00.
     */
    public static List<String> getTradingTimes(int marketType) {
        return Arrays.asList("09:30", "10:30", "11:30/13:00", "14:00", "15:00");
    }

    /**
     * The short names of the K-line indicators by their number (IndexBean.name); a number without
     * an indicator has none.
     */
    private static final String[] INDICATOR_NAMES = {"DKTD", "SLZY", "MA", "XJZ", "DLJG", "YYLM", "BIAS", "BOLL",
            "CCI", "KDJ", "MACD", "ROC", "RSI", "VOL", "FSZTJZ", "", "HLD", "DKTDD", "FSXJZ", "JZZS", "",
            "XBL", "SLCD", "SLDD", "SJZQ", "KJZQ", "DKX", "GGBD", "DPBD", "ZSJ", "GDPD", "BAND"};

    /**
     * The indicator's name, which is also the key its parameters are saved under in "sp_setting".
     */
    public static String getIndicatorName(int index) {
        return index >= 0 && index < INDICATOR_NAMES.length ? INDICATOR_NAMES[index] : "";
    }

    /**
     * The parameters of an indicator: those saved by the parameter screen ("12,26,9"), or its
     * defaults; null for an indicator without parameters.
     */
    public static int[] loadIndicatorParams(int index) {
        String saved = new SharedPreferencesHelper(MyApplication.appContext, "sp_setting")
                .getString(getIndicatorName(index));
        if (!TextUtils.isEmpty(saved)) {
            try {
                String[] parts = saved.split(",");
                int[] params = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    params[i] = Integer.parseInt(parts[i].trim());
                }
                return params;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        switch (index) {
            case 2:
                return new int[]{5, 10, 20};
            case 4:
            case 10:
                return new int[]{12, 26, 9};
            case 6:
            case 12:
                return new int[]{6, 12, 24};
            case 7:
                return new int[]{26, 2};
            case 8:
                return new int[]{14};
            case 9:
                return new int[]{9, 3, 3};
            case 11:
                return new int[]{12, 6};
            default:
                return null;
        }
    }

    /**
     * The change from preClose to close and its percent: {close - preClose, the change * 100 /
     * preClose}, in the unit of the prices given; the percent is 0 without a preClose.
     */
    public static float[] calcChange(float close, float preClose) {
        float change = close - preClose;
        return new float[]{change, preClose == 0 ? 0 : change * 100 / preClose};
    }

    public static float[] calcChange(int close, int preClose) {
        return calcChange((float) close, (float) preClose);
    }

    public static float[] calcChange(String close, String preClose) {
        return calcChange(Float.parseFloat(close), Float.parseFloat(preClose));
    }

    /**
     * Escapes text typed by the user for the message server (&lt;, &gt;, &amp;, quotes).
     */
    public static String escapeXml(String text) {
        return TextUtils.htmlEncode(text);
    }

    /**
     * A paid teacher role counts until its expiry (seconds) has passed.
     */
    public static boolean isTeacherRoleValid(PermissionInfoObject.TeacherRolesBean role) {
        return role.expire * 1000L > System.currentTimeMillis();
    }

    /**
     * The request's URL with its parameters as the query, e.g. "https://host/1/strategy/list?app=dxapp".
     * The cached replies are kept under it.
     */
    public static String buildQueryUrl(String url, List<RequestParam> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (RequestParam param : params) {
                builder.addQueryParameter(param.getName(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The cache modes ("useCache") of fetchData and fetchCachedObjectWithMode.
     */
    public static final int NO_CACHE = 0;
    public static final int CACHE_ONLY = 1;
    public static final int CACHE_SAVE = 2;

    /**
     * useCache: CACHE_ONLY gives the reply stored for the same query (null when there is none)
     * without a request; CACHE_SAVE asks the server and stores the reply under the query; any
     * other value (NO_CACHE) only asks the server.
     */
    public static <T> T fetchData(String url, List<RequestParam> params, Class<T> cls, int useCache) throws ApiException {
        String queryUrl = buildQueryUrl(url, params);
        if (useCache == CACHE_ONLY) {
            return AppUtils.fromJson(StockCache.get(queryUrl), cls);
        }
        T result = ApiRequests.request(url, params, cls);
        if (result != null && useCache == CACHE_SAVE) {
            StockCache.put(queryUrl, AppUtils.toJson(result));
        }
        return result;
    }

    /**
     * A versioned reply, with the version sent as "version".
     */
    public static <T extends BaseCacheObject> T fetchCachedObject(boolean isUser, String url, List<RequestParam> params, Class<T> cls) throws ApiException {
        return fetchCachedObject("version", isUser, url, params, cls);
    }

    /**
     * A reply the server sends again only when it changed. The version of the copy stored for this
     * query (md5 of the query URL -> version, in "sp_cache_user" for the user's own data, else in
     * "sp_cache") goes with the request under versionKey. When the reply says refresh, it and its
     * version are stored and it is returned; otherwise the stored copy is.
     */
    public static <T extends BaseCacheObject> T fetchCachedObject(String versionKey, boolean isUser, String url, List<RequestParam> params, Class<T> cls) throws ApiException {
        String queryUrl = buildQueryUrl(url, params);
        String cached = StockCache.get(queryUrl);
        List<RequestParam> sendParams = new ArrayList<RequestParam>(params);
        if (!TextUtils.isEmpty(cached)) {
            sendParams.add(new RequestParam(versionKey, StockCache.getCachedValue(isUser, queryUrl)));
        }
        T result = ApiRequests.request(url, sendParams, cls);
        if (result != null && result.refresh) {
            StockCache.saveCacheValue(isUser, queryUrl, result.version, AppUtils.toJson(result));
            return result;
        }
        T cachedObject = AppUtils.fromJson(cached, cls);
        return cachedObject != null ? cachedObject : result;
    }

    /**
     * fetchCachedObject with a cache mode as in fetchData: CACHE_ONLY reads the stored copy,
     * CACHE_SAVE makes the versioned request, NO_CACHE a plain one.
     */
    public static <T extends BaseCacheObject> T fetchCachedObjectWithMode(boolean isUser, String url, List<RequestParam> params, Class<T> cls, int useCache) throws ApiException {
        if (useCache == CACHE_ONLY) {
            return AppUtils.fromJson(StockCache.get(buildQueryUrl(url, params)), cls);
        }
        if (useCache == CACHE_SAVE) {
            return fetchCachedObject(isUser, url, params, cls);
        }
        return ApiRequests.request(url, params, cls);
    }

    /**
     * The code holds no key for the login body: these are placeholders, like its other secrets.
     */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final String AES_IV = "AES_IV_16_BYTES_";

    /**
     * AES (CBC, PKCS5 padding) of the UTF-8 text, as Base64 on one line.
     */
    public static String encryptAes(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Time of the last tap that was let through.
     */
    private static long lastClickTime = 0L;

    /**
     * Lets one tap through per 500 ms, so a double tap does not open a screen twice.
     */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * The trading date offset days from today (Beijing time) as yyyy-MM-dd. Saturdays and Sundays
     * are not trading days: -1 on a Monday gives the Friday before, and 0 on a Sunday gives Friday.
     */
    public static String getTradeDate(int offset) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"), Locale.CHINA);
        while (isWeekend(calendar)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        int step = offset < 0 ? -1 : 1;
        for (int i = 0; i != offset; i += step) {
            calendar.add(Calendar.DAY_OF_MONTH, step);
            while (isWeekend(calendar)) {
                calendar.add(Calendar.DAY_OF_MONTH, step);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(calendar.getTime());
    }

    private static boolean isWeekend(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /**
     * A message time ("yyyy-MM-dd HH:mm:ss") for a list: "HH:mm" today, "MM-dd HH:mm" on another
     * day of this year, else "yyyy-MM-dd HH:mm". Text that is no such time is shown as it is.
     */
    public static String formatTradeTime(String created) {
        if (TextUtils.isEmpty(created)) {
            return "";
        }
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date;
        try {
            date = full.parse(created);
        } catch (ParseException e) {
            return created;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (day.equals(today)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (day.substring(0, 4).equals(today.substring(0, 4))) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Sizes a text at baseSize sp by the text size level (SetFontActivity) of the free room, the
     * web pages or the VIP room, the same way as that screen's preview: level 0 is 80 %, 1 the
     * system's font scale, 2 130 % and 3 150 %, with the system's scaling taken out.
     */
    public static void setFontScaleSize(TextView view, float baseSize, boolean isRoom, boolean isWeb) {
        int level = isRoom ? AppConfig.roomFontSize : (isWeb ? AppConfig.webFontSize : AppConfig.vipRoomFontSize);
        float fontScale = view.getResources().getConfiguration().fontScale;
        float size = baseSize;
        if (level == 0) {
            size = baseSize * 0.8f / fontScale;
        } else if (level == 1) {
            size = baseSize * Settings.System.getFloat(view.getContext().getContentResolver(), Settings.System.FONT_SCALE, 1.0f) / fontScale;
        } else if (level == 2) {
            size = baseSize * 1.3f / fontScale;
        } else if (level == 3) {
            size = baseSize * 1.5f / fontScale;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Shows a room message's text (HTML) in the view; a teacher's words are drawn in the theme's
     * red. With clickable, its links can be followed.
     */
    public static void setMessageText(Context context, RoomMessage message, TextView view, boolean isTeacher, boolean clickable) {
        String content = message.getContent() == null ? "" : message.getContent();
        view.setText(Html.fromHtml(content));
        view.setTextColor(ContextCompat.getColor(context, isTeacher ? R.color.teacher_message : R.color.message_text));
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A user's name as shown beside a quoted message: a mobile number keeps only its first three
     * and last four digits.
     */
    public static String extractContractCode(String username) {
        if (username == null) {
            return "";
        }
        if (username.matches("1\\d{10}")) {
            return username.substring(0, 3) + "****" + username.substring(7);
        }
        return username;
    }

    /**
     * True when a message's content carries a link after its text, split off by "|".
     */
    public static boolean hasLinkSeparator(String content) {
        return content != null && content.contains("|");
    }

    /**
     * The text before the link separator.
     */
    public static String getLeadingPath(String content) {
        return content.substring(0, content.indexOf('|'));
    }

    /**
     * Tells a user without the teacher's VIP rights that the room is for subscribers, and offers
     * the teacher's subscription page. The caller gets the dialog, to act when it closes.
     */
    public static android.app.AlertDialog showNoVipDialog(Activity activity, long teacherId) {
        View dialogView = View.inflate(activity, R.layout.dialog_teacher_novip, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity, R.style.dialogNoTitle).setView(dialogView).create();
        dialogView.findViewById(R.id.tvCancle).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            purchaseCourse(activity, teacherId);
        });
        dialog.show();
        return dialog;
    }

    /**
     * Moves a player screen into a picture-in-picture window. type names the player with EventPip's
     * codes (0 system lesson, 1 VIP live, 2 history replay, 3 course replay, 4 video blog); all of
     * them show 16:9 video. A system without the window says so; a user who turned it off for the app
     * is offered its settings page.
     */
    public static void enterPip(Activity activity, int type) {
        if (!PipHelper.isSupported()) {
            ToastUtils.showText(activity, "当前系统不支持画中画");
            return;
        }
        if (!PipHelper.canEnterPip(activity)) {
            new AlertDialog.Builder(activity)
                    .setMessage("请在设置中允许画中画")
                    .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                            Uri.fromParts("package", activity.getPackageName(), null))))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(new Rational(16, 9)).build());
    }

    /**
     * The emotion panel's emotions: each image in the assets folder "emotion" stands for the phrase
     * made of its file name in brackets, "emotion/smile.png" for "[smile]", in name order. An
     * unreadable folder gives an empty map, and the panel asks again the next time it opens.
     */
    public static Map<String, String> loadEmotionMap(Context context) {
        Map<String, String> emotions = new LinkedHashMap<>();
        try {
            String[] files = context.getAssets().list("emotion");
            if (files != null) {
                Arrays.sort(files);
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        emotions.put("[" + file.substring(0, file.length() - 4) + "]", "emotion/" + file);
                    }
                }
            }
        } catch (IOException e) {
            emotions.clear();
        }
        return emotions;
    }

    /**
     * Fills the stock search table from the quote service's list of every code: a code it doesn't
     * hold yet is added with its name, the name's pinyin and the service's initials (lower case),
     * in one transaction; the rows it holds keep their hot counts. Without an answer nothing changes.
     */
    public static void initStockSearchDb(Context context) {
        Stock.CodeNameList codeNames = KtGrpc.INSTANCE.getAllCodeList();
        if (codeNames == null) {
            return;
        }
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        db.beginTransaction();
        try {
            for (Stock.CodeName codeName : codeNames.getListList()) {
                if (StockCache.isInSearchTable(codeName.getCode(), db)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("name", codeName.getName());
                values.put("code", codeName.getCode().toLowerCase());
                values.put("spell", PinyinUtils.getPinyin(codeName.getName()));
                values.put("firstsp", codeName.getPinyin().toLowerCase());
                db.insert("search_table", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The search screen fills the table again once a day, after the day's first fill.
        new SharedPreferencesHelper(context, "sp_setting").put("refreshStockDate", System.currentTimeMillis());
    }

    /**
     * A stock's name for a list cell: lower case, and "" for no name.
     */
    public static String toLowerCaseSafe(String name) {
        return name == null ? "" : name.toLowerCase(Locale.CHINA);
    }

    /**
     * The code as a list shows it: without the exchange prefix ("sh600000" → "600000"), upper case
     * for the codes that have none (index futures such as "IF1707").
     */
    public static String toMarketCode(String code) {
        if (code == null) {
            return "";
        }
        int marketType = getMarketType(code);
        if (marketType == 0 || marketType == 1 || marketType == 5 || marketType == 6) {
            return code.substring(2);
        }
        return code.toUpperCase(Locale.CHINA);
    }

    /**
     * Shows the note mark of a row when the signed-in user has a note on the stock.
     */
    public static void setVisibleForMember(ImageView noteTag, String code) {
        if (noteTag == null) {
            return;
        }
        noteTag.setVisibility(StockCache.hasNote(code, AppConfig.userId) ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the views by the sign of a change: red up, green down, the title colour when flat.
     */
    public static void setColorByValue(int value, TextView... views) {
        setColorByValue((float) value, views);
    }

    public static void setColorByValue(float value, TextView... views) {
        int color;
        if (value > 0) {
            color = Color.parseColor("#c82a1d");
        } else if (value < 0) {
            color = Color.parseColor("#3c874b");
        } else {
            color = MyApplication.appContext.getResources().getColor(isNightMode() ? R.color.stock_title_name_night : R.color.stock_title_name);
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    /**
     * The same for a change written as text ("-0.25"); text that is no number counts as flat.
     */
    public static void setColorByValue(String value, TextView... views) {
        setColorByValue(NumberFormatUtils.parseFloatSafe(value), views);
    }

    /**
     * Shows a room message's text in a feed row.
     */
    public static void setMessageText(Context context, RoomMessage message, android.widget.TextView view) {
        setMessageText(context, false, message, view);
    }

    /**
     * Opens a web page (an ad's or a notice's link) in the app's web screen; no link, no page.
     */
    public static void openDetailWebView(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Shows a room message's text as the room does (the app sends it HTML-escaped), marked "[图片]"
     * when it carries pictures.
     */
    public static void setMessageText(Context context, boolean hasPictures, RoomMessage message, android.widget.TextView view) {
        view.setText(Html.fromHtml(hasPictures ? message.getContent() + " [图片]" : message.getContent()));
    }

    /**
     * The names of the watchlist's data columns, by their field code ("0" … "18").
     */
    private static final String[] FIELD_NAMES = {"最新", "涨幅", "涨跌", "昨收", "今开", "最高", "最低", "成交量",
            "成交额", "量比", "振幅", "换手率", "均量", "流通股", "市盈率", "每股收益", "总市值", "流通市值", "走势"};


    public static String getFieldName(String code) {
        int index = NumberFormatUtils.parseIntSafe(code);
        return index >= 0 && index < FIELD_NAMES.length ? FIELD_NAMES[index] : "";
    }

    /**
     * The field codes of the watchlist's columns in the order the user set on the edit screen
     * ("sp_setting" "stock_title_all", codes joined by commas); every column in code order until
     * then.
     */
    public static List<String> getSPGroup() {
        String saved = new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").getString("stock_title_all");
        List<String> codes = new ArrayList<>();
        if (TextUtils.isEmpty(saved)) {
            for (int i = 0; i < FIELD_NAMES.length; i++) {
                codes.add(String.valueOf(i));
            }
        } else {
            codes.addAll(Arrays.asList(saved.split(",")));
        }
        return codes;
    }

    /**
     * Drops the groups whose id came before in the list, keeping the first of each.
     */
    public static void prepareGroupList(List<GroupListObject.MyDataEntity> groups) {
        java.util.Set<Long> ids = new java.util.HashSet<>();
        java.util.Iterator<GroupListObject.MyDataEntity> iterator = groups.iterator();
        while (iterator.hasNext()) {
            if (!ids.add(iterator.next().getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Runs the refresh again after the refresh time the user set ("sp_setting" refresh_time, in
     * seconds), while the screen is shown; 0 is manual refresh and schedules nothing. The tag marks
     * the posts of one screen.
     */
    public static void scheduleRefresh(boolean visible, android.os.Handler handler, Runnable runnable, String tag) {
        if (!visible || AppConfig.refreshTime <= 0) {
            return;
        }
        handler.removeCallbacks(runnable, tag);
        handler.postAtTime(runnable, tag, android.os.SystemClock.uptimeMillis() + AppConfig.refreshTime * 1000L);
    }

    /**
     * Keeps the theme that was just loaded (true for night), so that isNightMode tells it.
     */
    public static void applyTheme(boolean night) {
        new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").putBoolean("night_mode", night);
    }

    /**
     * The name of a K-line period key ("time", "day", "week", "month", "m5" … "m120").
     */
    public static String getPeriodName(String period) {
        if (period == null) {
            return "";
        }
        switch (period) {
            case "time":
                return "分时";
            case "day":
                return "日K";
            case "week":
                return "周K";
            case "month":
                return "月K";
            default:
                return period.matches("m\\d+") ? period.substring(1) + "分" : period;
        }
    }

    /**
     * Whether the text holds a Chinese character (the search then looks up names).
     */
    public static boolean containsChinese(String text) {
        return text != null && java.util.regex.Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
    }

    /**
     * The label of a report period on the company data charts: a period end date ("20231231" or
     * "2023-12-31") becomes "2023年报", "2023三季报", "2023中报" or "2023一季报"; any other label
     * (such as "2015年" or a company name) is shown as it is.
     */
    public static String getReportPeriodName(String period) {
        if (period == null) {
            return "";
        }
        String digits = period.replace("-", "");
        if (digits.length() != 8 || !TextUtils.isDigitsOnly(digits)) {
            return period;
        }
        switch (digits.substring(4)) {
            case "1231":
                return digits.substring(0, 4) + "年报";
            case "0930":
                return digits.substring(0, 4) + "三季报";
            case "0630":
                return digits.substring(0, 4) + "中报";
            case "0331":
                return digits.substring(0, 4) + "一季报";
            default:
                return period;
        }
    }

    /**
     * Opens the purchase screen with a teacher's course SKUs. Callers that need a signed-in user
     * check that first.
     */
    public static void purchaseCourse(Context context, long teacherId) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("teacherId", teacherId);
        startPurchase(context, intent);
    }

    /**
     * The same, with the teacher's SKU skuId chosen when the list shows.
     */
    public static void purchaseCourse(Context context, long teacherId, long skuId) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("skuId", skuId);
        startPurchase(context, intent);
    }

    /**
     * Opens the purchase screen for one SKU; with isSingle the screen shows only that SKU.
     */
    public static void purchaseCourseV2(Context context, long teacherId, long skuId, boolean isSingle) {
        purchaseCourseV2WithPayType(context, teacherId, skuId, isSingle, null);
    }

    /**
     * The same, with the payment to use ("wx" WeChat, "ali" Alipay; WeChat when empty).
     */
    public static void purchaseCourseV2WithPayType(Context context, long teacherId, long skuId, boolean isSingle, String payType) {
        purchaseCourseV3(context, teacherId, skuId, isSingle, payType, false);
    }

    /**
     * The same; with payDirectly the screen shows no list and starts paying for the SKU at once.
     */
    public static void purchaseCourseV3(Context context, long teacherId, long skuId, boolean isSingle, String payType, boolean payDirectly) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("payType", payType);
        intent.putExtra("payDirectly", payDirectly);
        startPurchase(context, intent);
    }

    /**
     * Opens the purchase screen with a teacher's course SKUs, as purchaseCourse does (the web
     * pages' "lastparter" call).
     */
    public static void purchaseLastPartner(Context context, long teacherId) {
        purchaseCourse(context, teacherId);
    }

    /**
     * Whether the teacher's room is live now, by the live status call of every teacher. It makes
     * the call on the calling thread.
     */
    public static boolean isRoomOpen(long teacherId) throws ApiException {
        java.util.Map<Long, Boolean> status = app.api.ApiClient.courseApi.getLiveStatus(4);
        return status != null && Boolean.TRUE.equals(status.get(teacherId));
    }

    /**
     * Opens the online customer service: the function of that app id ("28", or a live room's own),
     * whose page (type_value) shows in the web screen. Ends the wait that the caller may show.
     */
    public static void openCustomerService(Activity activity, String functionAppId) {
        AppUtils.runAsync(() -> {
            FunctionAllListObject.ListEntity service = null;
            try {
                service = AccessGuard.findFunction(Long.parseLong(functionAppId));
            } catch (ApiException | NumberFormatException e) {
                e.printStackTrace();
            }
            final FunctionAllListObject.ListEntity found = service;
            AppUtils.postToMain(() -> {
                AppUtils.dismissProgress();
                if (found == null || TextUtils.isEmpty(found.info.type_value)) {
                    ToastUtils.showText(activity, "客服暂不可用，请拨打客服电话");
                    return;
                }
                AccessGuard.CaptchaSigner.openFunction(activity, found.info);
            });
        });
    }

    /**
     * On leaving a live room the home shows its back-to-room bubble (a window over other apps) while
     * live_quick_back is on, which needs the permission to draw over other apps. Without it this asks
     * for it and returns true (the room stays): "去设置" opens that permission's settings page, "取消"
     * closes the room. With the permission, or with the bubble off, it returns false.
     */
    public static boolean showFloatPermissionDialog(final Activity activity) {
        if (!new SharedPreferencesHelper(activity, "sp_setting").getBoolean("live_quick_back", true)
                || Settings.canDrawOverlays(activity)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage("开启悬浮窗权限后，退出直播间可一键返回")
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton("取消", (dialog, which) -> activity.finish())
                .show();
        return true;
    }

    private static void startPurchase(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sizes a list's text at baseSize sp, or 130 % of it while the large-font toggle of the lists
     * (AppConfig.fontBigSize) is on.
     */
    public static void setAdaptiveTextSize(TextView view, float baseSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.fontBigSize ? baseSize * 1.3f : baseSize);
    }

    /**
     * The parameters of an indicator as its title shows them, "(12,26,9)"; empty for one without.
     */
    public static String getIndexParam(int index) {
        int[] params = loadIndicatorParams(index);
        if (params == null || params.length == 0) {
            return "";
        }
        StringBuilder text = new StringBuilder("(");
        for (int i = 0; i < params.length; i++) {
            text.append(i > 0 ? "," : "").append(params[i]);
        }
        return text.append(")").toString();
    }

    /**
     * Whether the code's minute rows start with their time (an index's red-green line); other
     * codes' rows hold it in column 6.
     */
    public static boolean isTimeAtFirst(String code) {
        return getMarketType(code) == 1;
    }

    /**
     * calcChange(close, preClose), with view and views coloured by the change (view may be null).
     */
    public static float[] calcChange(float close, float preClose, TextView view, TextView... views) {
        float[] change = calcChange(close, preClose);
        setColorByValue(change[0], view);
        setColorByValue(change[0], views);
        return change;
    }

    /**
     * Opens the K-line pager on list[index]; the pager takes the list as its sticky EventKline.
     */
    public static void startKLine(Context context, int index, List<KLineActivity.NameCodeObj> list) {
        startKLine(context, index, list, false, -1L);
    }

    /**
     * startKLine(context, index, list), opening the simulated K-line at once when showMnkx is set;
     * groupId is the watchlist group the list comes from (-1 for none).
     */
    public static void startKLine(Context context, int index, List<KLineActivity.NameCodeObj> list,
                                  boolean showMnkx, long groupId) {
        EventBus.getDefault().postSticky(new KLineActivity.EventKline(index, new ArrayList<>(list)));
        context.startActivity(new Intent(context, KLineActivity.class)
                .putExtra("showMnkx", showMnkx).putExtra("groupId", groupId));
    }

    /**
     * Opens the K-line pager on one stock.
     */
    public static void openKLine(Context context, String name, String code) {
        ArrayList<KLineActivity.NameCodeObj> list = new ArrayList<>();
        list.add(new KLineActivity.NameCodeObj(name, code));
        startKLine(context, 0, list);
    }

    /**
     * openKLine(context, name, code) from a web page, which also names the kind of security; the
     * pager picks each page by its code.
     */
    public static void openKLine(Context context, String name, String code, String type) {
        openKLine(context, name, code);
    }
    /**
     * formatChange(code, value), with a "+" before a rise when sign is set.
     */
    public static String formatChange(String code, float value, boolean sign) {
        return (sign && value > 0 ? "+" : "") + formatChange(code, value);
    }

    /**
     * A stock page's quote panel: a tap on its first rows or on the arrow opens or closes the
     * rows below them; closing scrolls the page back to the top.
     */
    public static void setupToggleListeners(View title, View more, View arrow, View scrollView) {
        setupToggleListeners(title, more, arrow, null, scrollView);
    }

    /**
     * setupToggleListeners(title, more, arrow, scrollView), with a total row that opens and closes
     * with the rows below (null for none).
     */
    public static void setupToggleListeners(View title, View more, View arrow, View total, View scrollView) {
        View.OnClickListener toggle = v -> {
            boolean open = more.getVisibility() != View.VISIBLE;
            more.setVisibility(open ? View.VISIBLE : View.GONE);
            if (total != null) {
                total.setVisibility(open ? View.VISIBLE : View.GONE);
            }
            arrow.setRotation(open ? 180 : 0);
            if (!open) {
                scrollView.scrollTo(0, 0);
            }
        };
        title.setOnClickListener(toggle);
        arrow.setOnClickListener(toggle);
    }

    /**
     * A stock page's chart area: the whole page below the quote panel's first rows when full, its
     * own height otherwise.
     */
    public static void resizeChart(Context context, View chartArea, boolean full, View chart, int titleHeight) {
        android.view.ViewGroup.LayoutParams params = chartArea.getLayoutParams();
        params.height = full ? context.getResources().getDisplayMetrics().heightPixels - titleHeight
                : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        chartArea.setLayoutParams(params);
        chart.requestLayout();
    }
}
