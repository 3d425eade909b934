/*
 * Handles the cancel button of the save-image dialog. It holds the long-click listener that built
 * the dialog and does nothing on click.
 */
package com.syvenex.jrwx.activity.v2;

import android.content.DialogInterface;

public class SaveImageCancelListener implements DialogInterface.OnClickListener {

    public final SaveImageLongClickListener listener;

    public SaveImageCancelListener(SaveImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击取消按钮，不操作
    }

}
