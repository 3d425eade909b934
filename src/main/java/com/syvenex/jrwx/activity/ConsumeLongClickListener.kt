/*
 * Consumes every long press by returning true, so no further long-click handling runs.
 */
package com.syvenex.jrwx.activity

import android.view.View

object ConsumeLongClickListener : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean = true
}
