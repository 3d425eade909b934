/*
 * Negative-button handler for the save-image dialog; onClick is empty, so the button only closes
 * the dialog, as AlertDialog buttons do.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    private final SaveImageLongClickListener listener;

    public CancelClickListener(SaveImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) { }
}
