/*
 * Handles the survey dialog's confirm button. It closes the dialog, then opens the survey page in
 * the in-app web view, starting it from the payment-result activity that showed the dialog.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.activity.cm.WebViewActivity;

import app.api.H5Urls;

import kotlin.jvm.internal.Ref;

public final class SurveyOpenListener implements View.OnClickListener {
    public final Ref.ObjectRef<AlertDialog> dialogRef;
    public final PaySuccessOrFailActivity activity;
    
    @java.lang.Override()
    public final void onClick(View view) {
        // Dismissing before starting the web view means the dialog is already gone when the user
        // comes back to the payment screen.
        dialogRef.element.dismiss();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_LEFT_IMAGE, true);
        intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getSightVisitUrl());
        activity.startActivity(intent);
    }
    
    public SurveyOpenListener(Ref.ObjectRef<AlertDialog> dialogRef, PaySuccessOrFailActivity activity) {
        this.dialogRef = dialogRef;
        this.activity = activity;
    }
}
