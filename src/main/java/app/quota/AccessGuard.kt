package app.quota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.syvenex.jrwx.activity.cm.LoginActivity

/**
 * The gate in front of the screens that need a signed-in user. Callers reach the one object as
 * AccessGuard or AccessGuard.CaptchaSigner.
 */
object AccessGuard {

    @JvmField val CaptchaSigner: AccessGuard = this

    /**
     * True when nobody is signed in: the login screen is opened instead, and the caller drops the
     * tap. False lets the caller go on.
     */
    fun intercept(context: Context): Boolean {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            return false
        }
        val intent = Intent(context, LoginActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }
}
