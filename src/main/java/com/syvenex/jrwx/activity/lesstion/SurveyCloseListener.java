/*
 * Closes the survey dialog when its cancel icon is clicked.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class SurveyCloseListener implements View.OnClickListener {
    /**
     * Shared holder whose element is set to the dialog before the click handler is attached, so it
     * is filled in before any click.
     */
    public final Ref.ObjectRef<AlertDialog> dialogRef;
    
    @java.lang.Override()
    public final void onClick(View view) {
        dialogRef.element.dismiss();
    }
    
    public SurveyCloseListener(Ref.ObjectRef<AlertDialog> dialogRef) {
        this.dialogRef = dialogRef;
    }
}
