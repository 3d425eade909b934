package com.syvenex.jrwx.activity.v2

import android.view.View
import app.list.StringSelectAdapter
import kotlin.jvm.internal.Ref

/**
 * The ref must hold a StringSelectAdapter when invoked, or the cast throws.
 */
class ItemClickAction(private val adapterRef: Ref.ObjectRef<Any>) : (Int, View) -> Unit {
    override fun invoke(index: Int, view: View) {
        (adapterRef.element as StringSelectAdapter).selectedIndex = index
    }
}
