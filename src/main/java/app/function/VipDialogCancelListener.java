/*
 * Dismisses the pay-survey dialog from showToSurvey when its cancel icon is clicked, reading the
 * AlertDialog from the Ref.ObjectRef it shares with SurveyCompleteListener.
 */
package app.function;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class VipDialogCancelListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public VipDialogCancelListener(Ref.ObjectRef objectRef) {
        this.dialogRef = objectRef;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
    }
}
