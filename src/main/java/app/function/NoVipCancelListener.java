/*
 * Click listener for the no-VIP dialog's cancel button: it dismisses the AlertDialog stored in the
 * Ref.ObjectRef that noVip shares among the dialog's listeners.
 */
package app.function;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class NoVipCancelListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public NoVipCancelListener(Ref.ObjectRef objectRef) {
        this.dialogRef = objectRef;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
    }
}
