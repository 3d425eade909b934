package util

import android.view.View

/**
 * A tap that waits up to the given time for a second one: one tap runs single, two taps in that
 * time run double (and not single).
 */
fun View.clickAndDoubleClick(interval: Long, single: (View) -> Unit, double: (View) -> Unit) {
    var pending: Runnable? = null
    setOnClickListener { view ->
        val waiting = pending
        if (waiting != null) {
            view.removeCallbacks(waiting)
            pending = null
            double(view)
        } else {
            val run = Runnable {
                pending = null
                single(view)
            }
            pending = run
            view.postDelayed(run, interval)
        }
    }
}

/**
 * A tap that is ignored until the interval since the last accepted tap has passed.
 */
fun View.throttleClick(interval: Long = 1000, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        if (now - last >= interval) {
            last = now
            action(view)
        }
    }
}
