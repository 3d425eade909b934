package app.quota;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;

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
