package com.syvenex.jrwx.util

import android.view.View
import app.common.StockUtils

/**
 * Runs action on a click, and ignores the clicks that follow within half a second.
 */
fun View.singleClick(action: (View) -> Unit) {
    setOnClickListener {
        if (StockUtils.isClickAllowed()) {
            action(it)
        }
    }
}
