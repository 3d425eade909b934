/*
 * Closes the survey-list dialog built in showSurverList: when the close icon is clicked, it
 * dismisses the AlertDialog stored in the shared Ref.ObjectRef.
 */
package app.function;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class SurveyListCloseListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public SurveyListCloseListener(Ref.ObjectRef objectRef) {
        this.dialogRef = objectRef;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
    }
}
