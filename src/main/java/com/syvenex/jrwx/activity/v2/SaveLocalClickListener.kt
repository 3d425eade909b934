/*
 * Confirm action for the save dialog: it closes the dialog first, then asks ImageUtils to request
 * permission and save the URL at the chosen index.
 */
package com.syvenex.jrwx.activity.v2

import android.content.DialogInterface
import app.common.ImageUtils

class SaveLocalClickListener(private val listener: SaveImageLongClickListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
        ImageUtils.requestPermissionAndSave(listener.handler.activity, listener.urls[listener.index])
    }
}
