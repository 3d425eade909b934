/*
 * Opens a save-image dialog when a chat image is long-pressed. It stores the activity, the whole
 * URL array and the pressed index, then passes itself to the cancel and confirm listeners, which
 * read those fields.
 */
package com.syvenex.jrwx.activity.v2;

import android.app.AlertDialog;
import android.view.View;

import com.syvenex.jrwx.R;

public class SaveImageLongClickListener implements View.OnLongClickListener {

    public final V2TextRoomActivity activity;

    public final String[] urls;

    public final int index;

    public SaveImageLongClickListener(V2TextRoomActivity activity, String[] urls, int index) {
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(activity, R.style.DialogFitWidth)
                .setTitle("保存图片")
                .setNegativeButton("取消", new SaveImageCancelListener(this))
                .setPositiveButton("保存本地", new SaveImageConfirmListener(this))
                .show();
        // Returning true consumes the long press, so no further click handling follows it.
        return true;
    }

}
