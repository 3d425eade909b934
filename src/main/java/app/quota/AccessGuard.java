package app.quota;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvenex.jrwx.activity.cm.LoginActivity;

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
}
