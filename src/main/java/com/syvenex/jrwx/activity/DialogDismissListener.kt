/*
 * Click listener that calls dismiss on the c_2 instance it was built with each time its view is
 * clicked.
 */
package com.syvenex.jrwx.activity

import android.view.View
import i.c_2

class DialogDismissListener : View.OnClickListener {

    private val dialog: c_2

    constructor(dialog: c_2) {
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
