/*
 * Handles the complete button of the pay-survey dialog built in showToSurvey. It dismisses the
 * dialog held in the shared Ref.ObjectRef, then opens WebViewActivity on the sight-visit backup
 * page with the left-image flag set.
 */
package app.function;

import android.content.Intent;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.H5Urls;

import kotlin.jvm.internal.Ref;

public final class SurveyCompleteListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final TeacherHomeFragment fragment;

    public SurveyCompleteListener(Ref.ObjectRef objectRef, TeacherHomeFragment teacherHomeFragment) {
        this.dialogRef = objectRef;
        this.fragment = teacherHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
        Intent intent = new Intent(this.fragment.getContext(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_LEFT_IMAGE, true);
        intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getSightVisitUrlBackup());
        // Fragment.startActivity needs the fragment to be attached, so this click must happen
        // while the fragment is still on screen.
        this.fragment.startActivity(intent);
    }
}
