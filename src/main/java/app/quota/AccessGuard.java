package app.quota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;
import app.api.ApiClient;
import app.exception.ApiException;
import app.util.ToastUtils;

/**
 * Gates for actions that need a signed-in user.
 */
public class AccessGuard {

    public static class CaptchaSigner {

        /**
         * True when no user is signed in: the login screen is opened and the caller stops.
         */
        public static boolean check(Activity activity) {
            if (TextUtils.isEmpty(AppConfig.token)) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return true;
            }
            return false;
        }

        /**
         * True, after opening the login screen, while no user is signed in: the caller stops there.
         */
        public static boolean intercept(Context context) {
            if (!TextUtils.isEmpty(AppConfig.token)) {
                return false;
            }
            ToastUtils.showText(context, "请先登录");
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }

        /**
         * The indices of the market tab's index grid, in the grid's order.
         */
        public static List<String> getCodeList() {
            return Arrays.asList("sh000001", "sz399001", "sz399006", "sh000016", "sh000688", "bj899050");
        }

        /**
         * The columns of the hot ranking: the field codes "0" to "17" (StockUtils.getFieldName),
         * every column of the watchlist that the quote service ranks by; the trend ("18") is not one.
         */
        public static ArrayList<String> getTitleList() {
            ArrayList<String> titles = new ArrayList<>();
            for (int i = 0; i < 18; i++) {
                titles.add(String.valueOf(i));
            }
            return titles;
        }

        /**
         * Opens a function of the function list.
         */
        public static void openFunction(Context context, FunctionAllListObject.InfoEntity info) {
            // A function is its page (type_value) in the web screen; the page asks the bridge
            // (isFunctionVip, goToBuyFunction) whether the user holds it.
            WebViewActivity.startWithUrl(context, info.type_value, info.title);
        }

        /**
         * Whether the user may use the function of this app id (the web pages' isFunctionVip): the
         * function list's entry of it, checked by hasPermission against the user's permission info.
         * A signed-out user holds the free ones only.
         */
        public static boolean isVip(long functionAppId) throws ApiException {
            FunctionAllListObject.ListEntity function = findFunction(functionAppId);
            return function != null && hasPermission(function,
                    TextUtils.isEmpty(AppConfig.token) ? null : ApiClient.courseApi.getPermissionInfo(AppConfig.token));
        }

        /**
         * The screen orientation that a device angle (OrientationEventListener's degrees) stands
         * for: SCREEN_ORIENTATION_PORTRAIT (1) near 0°, SCREEN_ORIENTATION_LANDSCAPE (0) near 90° or
         * 270°, SCREEN_ORIENTATION_REVERSE_PORTRAIT near 180°; -1 for a flat device or an angle in
         * between.
         */
        public static int toOrientation(int angle) {
            if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return -1;
            }
            if (angle > 340 || angle < 20) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            if ((angle > 70 && angle < 110) || (angle > 250 && angle < 290)) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            if (angle > 160 && angle < 200) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            return -1;
        }
    }

    /**
     * The function list's entry (free or charged) of this app id; null when the list has none.
     */
    public static FunctionAllListObject.ListEntity findFunction(long functionAppId) throws ApiException {
        FunctionAllListObject functions = ApiClient.courseApi.getFunctionAllList();
        if (functions == null) {
            return null;
        }
        List<FunctionAllListObject.ListEntity> entries = new ArrayList<>();
        if (functions.free_list != null) {
            entries.addAll(functions.free_list);
        }
        if (functions.charge_list != null) {
            entries.addAll(functions.charge_list);
        }
        for (FunctionAllListObject.ListEntity function : entries) {
            if (function.info != null && function.info.app_id == functionAppId) {
                return function;
            }
        }
        return null;
    }

    /**
     * Whether the user may use the function: a free one always; a paid one while the permission
     * info holds an unexpired permission of it (res_name "function", res_id its app id), whose
     * expiry (seconds) is then kept in the function's mExpire.
     */
    public static boolean hasPermission(FunctionAllListObject.ListEntity function, PermissionInfoObject.DataBean permission) {
        if (function.info != null && function.info.is_free == 1) {
            return true;
        }
        if (function.info == null || permission == null || permission.user_permissions == null) {
            return false;
        }
        for (PermissionInfoObject.UserBean userPermission : permission.user_permissions) {
            if ("function".equals(userPermission.res_name) && userPermission.res_id == function.info.app_id
                    && userPermission.expire * 1000 > System.currentTimeMillis()) {
                function.mExpire = userPermission.expire;
                return true;
            }
        }
        return false;
    }
}
