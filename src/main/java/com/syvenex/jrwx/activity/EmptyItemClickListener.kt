/*
 * Implements OnItemLongClickListener with an onItemClick that ignores every position and view.
 */
package com.syvenex.jrwx.activity

import android.view.View
import app.listener.OnItemLongClickListener

class EmptyItemClickListener : OnItemLongClickListener {
    override fun onItemClick(position: Int, view: View?) {

    }
}
