/*
 * Handles the confirm button of the no-VIP dialog: it dismisses the dialog held in the shared
 * Ref.ObjectRef and opens WebViewActivity on the teacher page for the fragment's teacher id.
 */
package app.function;

import android.content.Intent;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.H5Urls;

import java.util.Arrays;

import kotlin.jvm.internal.Ref;

public final class VipPayDialogConfirmListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final TeacherHomeFragment fragment;

    public VipPayDialogConfirmListener(Ref.ObjectRef objectRef, TeacherHomeFragment teacherHomeFragment) {
        this.dialogRef = objectRef;
        this.fragment = teacherHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.dialogRef.element).dismiss();
        Intent intent = new Intent(this.fragment.getContext(), WebViewActivity.class);
        String extraUrl = WebViewActivity.EXTRA_URL;
        // The path's single placeholder is filled with the teacher id read at click time, which is
        // the same URL the ivLesson click builds in initEvent.
        String format = String.format(H5Urls.INSTANCE.getTeacherPagePath(), Arrays.copyOf(new Object[]{Long.valueOf(this.fragment.getTeacherId())}, 1));
        intent.putExtra(extraUrl, format);
        this.fragment.startActivity(intent);
    }
}
