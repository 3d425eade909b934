/*
 * Wraps a bottom sheet dialog as a view callback that dismisses it each time it is invoked.
 */
package com.syvenex.jrwx.activity.v2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetDismissAction(private val dialog: BottomSheetDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }

}
