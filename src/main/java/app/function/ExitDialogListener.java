/*
 * Dismisses the clicked dialog and then finishes the activity that hosts the given LiveFragment.
 */
package app.function;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final LiveFragment owner;

    public ExitDialogListener(LiveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.getActivity().finish();
    }
}
