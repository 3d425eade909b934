/*
 * Negative-button handler for the save-image dialog; its click runs no action of its own.
 */
package app.live;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(SaveImageListener saveImageListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
