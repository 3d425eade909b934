/*
 * Closes the survey dialog when clicked, reading the dialog from a shared reference that the
 * activity fills in.
 */
package com.syvenex.jrwx.activity;

import android.view.View;

import i.AlertDialog;

import sc.Ref;

public final class SurveyDialogCloseListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;


    public SurveyDialogCloseListener(Ref.ObjectRef dialogRef) {
        this.dialogRef = dialogRef;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
    }
}
