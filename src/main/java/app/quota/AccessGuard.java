package app.quota;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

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
                // Named by class name: the login screen comes with the account screens.
                activity.startActivity(new Intent().setClassName(activity, "com.syvenex.jrwx.activity.cm.LoginActivity"));
                return true;
            }
            return false;
        }
    }
}
