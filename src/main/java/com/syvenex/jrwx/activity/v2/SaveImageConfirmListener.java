/*
 * Handles the confirm button of the save-image dialog. On click it saves the image at the
 * long-click listener's index in its urls array, using that listener's activity.
 */
package com.syvenex.jrwx.activity.v2;

import android.content.DialogInterface;

import util.ImageLoader;

public class SaveImageConfirmListener implements DialogInterface.OnClickListener {

    public final SaveImageLongClickListener listener;

    public SaveImageConfirmListener(SaveImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存图片到本地
        ImageLoader.saveImage(listener.activity, listener.urls[listener.index]);
    }

}
