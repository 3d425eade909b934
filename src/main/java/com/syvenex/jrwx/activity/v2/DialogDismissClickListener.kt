/*
 * Click listener that dismisses the bottom sheet only when it exists and is currently showing;
 * otherwise the click has no effect.
 */
package com.syvenex.jrwx.activity.v2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissClickListener(val dialog: BottomSheetDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }
}
