/*
 * Long-click listener that does nothing but returns true, consuming the event.
 */
package com.syvenex.jrwx.activity.v2

import android.view.View

object NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
