package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.BaseObject;
import com.syvenex.jrwx.model.RoomMessage;

import app.http.ApiRequests;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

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

    /**
     * A reply counts as good when it came and carries the success code.
     */
    public static boolean checkResponse(BaseObject response) {
        return response != null && response.code == ApiRequests.SUCCESS_CODE;
    }

    /**
     * A message that only its sender may see (one from a banned user); such messages are taken out
     * of the lists shown to others.
     */
    public static boolean isVisibleMessage(RoomMessage message) {
        return message.isBanned;
    }

    /**
     * The market of a code such as "sh600000": 0 stock, 1 index, 2 block (industry or concept,
     * "bi…"), 3 index future (codes without an exchange prefix, e.g. "IF1707"), 5 ETF, 6 B share;
     * -1 for an empty code.
     */
    public static int getMarketType(String code) {
        if (code == null || code.isEmpty()) {
            return -1;
        }
        String lower = code.toLowerCase();
        if (lower.startsWith("bi")) {
            return 2;
        }
        if (lower.startsWith("sh000") || lower.startsWith("sz399")) {
            return 1;
        }
        if (lower.startsWith("sh900") || lower.startsWith("sz200")) {
            return 6;
        }
        if (lower.startsWith("sh51") || lower.startsWith("sh56") || lower.startsWith("sh58")
                || lower.startsWith("sz159")) {
            return 5;
        }
        if (lower.startsWith("sh") || lower.startsWith("sz") || lower.startsWith("bj")) {
            return 0;
        }
        return 3;
    }

    /**
     * Escapes text typed by the user for the message server (&lt;, &gt;, &amp;, quotes).
     */
    public static String escapeXml(String text) {
        return TextUtils.htmlEncode(text);
    }

    /**
     * Whether the night theme is chosen: "night_mode" in "sp_setting", kept by applyTheme.
     */
    public static boolean isNightMode() {
        return new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").getBoolean("night_mode", false);
    }

    /**
     * Keeps the theme that was just loaded (true for night), so that isNightMode tells it.
     */
    public static void applyTheme(boolean night) {
        new SharedPreferencesHelper(MyApplication.appContext, "sp_setting").putBoolean("night_mode", night);
    }
}
