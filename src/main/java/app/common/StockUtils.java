package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class StockUtils {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows why a permission is asked for, at the top of the screen, while the system asks for it.
     * The caller dismisses the returned dialog once the request ends.
     */
    public static AlertDialog showTipDialog(Activity activity, String tip) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(tip)
                .create();
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
        return dialog;
    }

    /**
     * Tells the user that a permission was refused and offers the app's settings page to grant it.
     * With finishOnCancel, cancelling also closes the activity.
     */
    public static void showPermissionDialog(final Activity activity, final boolean finishOnCancel) {
        new AlertDialog.Builder(activity)
                .setMessage("权限不足，请在设置中开启所需权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                }).show();
    }
}
