/*
 * Click listener for the no-VIP dialog's close icon: it dismisses the AlertDialog held in the same
 * Ref.ObjectRef that noVip passes to the cancel and confirm listeners.
 */
package app.function;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class NoVipCloseListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public NoVipCloseListener(Ref.ObjectRef objectRef) {
        this.dialogRef = objectRef;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
    }
}
