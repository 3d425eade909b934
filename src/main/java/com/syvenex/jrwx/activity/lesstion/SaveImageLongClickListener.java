/*
 * Long-press handler for a message image: it keeps the activity, the comma-split URL array and the
 * pressed index, and shows a dialog whose save button passes them on through
 * SaveLocalClickListener.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.app.AlertDialog;
import android.view.View;

import com.syvenex.jrwx.R;

public class SaveImageLongClickListener implements View.OnLongClickListener {
    final V2TextRoomActivity activity;
    final String[] urls;
    final int index;

    public SaveImageLongClickListener(V2TextRoomActivity activity,String[] urls, int index) {
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View view) {
        new AlertDialog.Builder(activity, R.style.DialogFitWidth)
                .setTitle("保存图片")
                .setNegativeButton("取消", new CancelClickListener(this))
                .setPositiveButton("保存本地", new SaveLocalClickListener(this)).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;

    }
}
