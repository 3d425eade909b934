/*
 * Long-press handler for one image in a message row. It opens a two-button dialog whose listeners
 * read back this object's fragment, URL array and index, so the save button stores urls[i]. It
 * returns true to consume the long press, so no plain click follows it.
 */
package app.live;

import android.app.AlertDialog;
import android.view.View;

import com.syvenex.jrwx.R;

/**
 * 图片保存
 */
 class SaveImageListener implements View.OnLongClickListener {
    final TextRoomFragment fragment;
    final String[] urls;
    final int i;

    public SaveImageListener(TextRoomFragment fragment, String[] urls, int i) {
        this.fragment = fragment;
        this.urls = urls;
        this.i = i;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(fragment.getActivity(), R.style.DialogFitWidth).setTitle("保存图片")
                .setNegativeButton("取消", new CancelClickListener(this))
                .setPositiveButton("保存本地", new SaveImageClickListener(this)).show();
        return true;
    }
}
