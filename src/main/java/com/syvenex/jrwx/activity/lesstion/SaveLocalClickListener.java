/*
 * Positive-button handler of the save-image dialog: it reads the activity, URL array and index
 * held by the long-click listener and passes the one chosen URL to
 * ImageUtils.requestPermissionAndSave.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.DialogInterface;

import app.common.ImageUtils;

public class SaveLocalClickListener implements DialogInterface.OnClickListener {
    private final SaveImageLongClickListener listener;

    public SaveLocalClickListener(SaveImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ImageUtils.requestPermissionAndSave(listener.activity, listener.urls[listener.index]);
    }
}
