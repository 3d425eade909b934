/*
 * Another view callback whose invocation leaves everything unchanged.
 */
package com.syvenex.jrwx.activity.v2

import android.view.View

object EmptyViewClickActionTwo : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
