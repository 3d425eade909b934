package app.common

import android.os.SystemClock
import android.view.View

object ViewClickUtil {

    /**
     * A click that comes within interval milliseconds of the last one passed on is dropped, so a
     * quick double tap runs block once.
     */
    @JvmStatic
    @JvmOverloads
    fun setOnClick(view: View, interval: Long = 500, block: (View) -> Unit) {
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime == 0L || now - lastClickTime >= interval) {
                lastClickTime = now
                block(it)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun setOnClickListener(view: View, interval: Long = 500, block: (View) -> Unit) = setOnClick(view, interval, block)
}
