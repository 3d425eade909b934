package app.quota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvenex.jrwx.activity.cm.LoginActivity;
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
            context.startActivity(new Intent().setClassName(context, "com.syvenex.jrwx.activity.cm.LoginActivity"));
            return true;
        }
    }
}
