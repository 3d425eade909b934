package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.BaseCacheObject;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.BaseObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.UserInfoByTokenObject;
import com.syvenex.jrwx.model.UserObject;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.cache.StockCache;
import app.exception.ApiException;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.quota.AppConfig;
import app.util.ToastUtils;
import app.util.AppUtils;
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
     * The shortest time between two taps that isClickAllowed lets through, in milliseconds.
     */
    public static final long MIN_CLICK_INTERVAL = 500;

    public static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * False for a tap that comes less than MIN_CLICK_INTERVAL after the last one let through, so
     * a double tap opens a screen once.
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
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
            AppConfig.avatar = user.getAvatar() == null ? "" : user.getAvatar();
            editor.putLong("userId", AppConfig.userId)
                    .putString("phone", AppConfig.phone)
                    .putString("nickname", AppConfig.nickname)
                    .putString("mAvatar", AppConfig.avatar)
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
        AppConfig.avatar = info.avatar == null ? "" : info.avatar;
        new SharedPreferencesHelper(MyApplication.appContext, "sp_user").edit()
                .putLong("userId", AppConfig.userId)
                .putString("phone", AppConfig.phone)
                .putString("nickname", AppConfig.nickname)
                .putString("mAvatar", AppConfig.avatar)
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
        AppConfig.avatar = userPrefs.getString("mAvatar");
        AppConfig.loginType = new SharedPreferencesHelper(context, "sp_setting").getInt("loginType", -1);
    }

    /**
     * A reply counts as good when it came and carries the success code.
     */
    public static boolean checkResponse(BaseObject response) {
        return response != null && response.code == ApiRequests.SUCCESS_CODE;
    }

    /**
     * A message that only its sender may see (one from a banned user); such messages are taken out
     * of the lists shown to others.
     */
    public static boolean isVisibleMessage(RoomMessage message) {
        return message.isBanned;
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
     * Whether the night theme is chosen: "night_mode" in "sp_setting", kept by applyTheme.
     */
    public static boolean isNightMode() {
        return new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").getBoolean("night_mode", false);
    }

    /**
     * Keeps the theme that was just loaded (true for night), so that isNightMode tells it.
     */
    public static void applyTheme(boolean night) {
        new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").putBoolean("night_mode", night);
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

    private static void startPurchase(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
