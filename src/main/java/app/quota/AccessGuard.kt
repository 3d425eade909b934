package app.quota

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.util.ToastUtils

/**
 * The gates in front of what needs an account.
 */
class AccessGuard {

    companion object CaptchaSigner {

        /**
         * True, after opening the login screen, while no user is signed in: the caller stops there.
         */
        @JvmStatic
        fun intercept(context: Context): Boolean {
            if (!TextUtils.isEmpty(AppConfig.token)) {
                return false
            }
            ToastUtils.showText(context, "请先登录")
            context.startActivity(Intent().setClassName(context, "com.syvenex.jrwx.activity.cm.LoginActivity"))
            return true
        }
    }
}
