/*
 * Dialog button listener that only dismisses the dialog it is attached to. It holds no state, so
 * the shared INSTANCE can be reused for any number of dialogs.
 */
package com.syvenex.jrwx.activity.cm;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
