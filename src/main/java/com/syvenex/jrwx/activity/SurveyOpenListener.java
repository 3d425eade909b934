/*
 * Handles the survey dialog's confirm click: it closes the dialog, then opens WebViewActivity on a
 * survey URL built from the activity's teacher id, with the left image extra set to true. The
 * dialog is reached through a shared reference.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.view.View;

import i.AlertDialog;

import java.util.Arrays;

import sc.Ref;
import sc.StringCompanionObject;

import v7.UrlConfig;

public final class SurveyOpenListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final PaySuccessOrFailActivity activity;

    public SurveyOpenListener(Ref.ObjectRef objectRef, PaySuccessOrFailActivity aActivity) {
        dialogRef = objectRef;
        activity = aActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = (AlertDialog) dialogRef.element;
        dialog.dismiss();
        Intent intent =
                new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_LEFT_IMAGE, true);
        String s1 = WebViewActivity.EXTRA_URL;
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // The survey URL format's placeholder is filled with the activity's teacher id, read at
        // the time of the click.
        String s2 = String.format(UrlConfig.Companion.getSurveyUrlFormat(), Arrays.copyOf(new Object[]{activity.getTeacherId()}, 1));
        intent.putExtra(s1, s2);

        activity.startActivity(intent);
    }
}
