/*
 * Dialog button listener that dismisses whichever dialog fired it, ignoring the button index.
 */
package com.syvenex.jrwx.activity.v2

import android.content.DialogInterface

class DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
