/*
 * On long click, opens a save-image dialog; its confirm button gets this listener, and
 * SaveLocalClickListener later reads handler, urls and index from it to pick the image.
 */
package com.syvenex.jrwx.activity.v2

import android.view.View
import com.syvenex.jrwx.R
import androidx.appcompat.app.AlertDialog

class SaveImageLongClickListener(val handler: ImageActionHandler, val urls: Array<String>, val index: Int)
    : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        AlertDialog.Builder(handler.activity, R.style.DialogFitWidth)
                .setTitle("保存图片")
                .setNegativeButton("取消", DismissDialogClickListener())
                .setPositiveButton("保存本地", SaveLocalClickListener(this))
                .show()
        // Returning true consumes the long press.
        return true
    }
}
