/*
 * Positive-button handler for the save-image dialog: on click it reads the fragment, URL array and
 * index held by its SaveImageListener and asks ImageUtils to request permission and save that one
 * URL.
 */
package app.live;

import android.content.DialogInterface;

import app.common.ImageUtils;

class SaveImageClickListener implements DialogInterface.OnClickListener {
    private final SaveImageListener saveImageListener;

    public SaveImageClickListener(SaveImageListener saveImageListener) {
        this.saveImageListener = saveImageListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageUtils.requestPermissionAndSave(saveImageListener.fragment.getActivity(), saveImageListener.urls[saveImageListener.i]);
    }
}
