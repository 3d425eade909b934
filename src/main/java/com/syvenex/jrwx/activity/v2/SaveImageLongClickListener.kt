package com.syvenex.jrwx.activity.v2

import android.view.View
import com.syvenex.jrwx.R
import i.c_2

class SaveImageLongClickListener(val handler: ImageActionHandler, val urls: Array<String>, val index: Int)
    : View.OnLongClickListener {
    /**
     * Returning true consumes the long press, so no click fires after it.
     */
    override fun onLongClick(v: View?): Boolean {
        c_2.a_2(handler.activity, R.style.DialogFitWidth)
                .b("保存图片")
                .a("取消", DismissDialogClickListener())
                .c("保存本地", SaveLocalClickListener(this))
                .c()
        return true
    }
}
