/*
 * Dialog button handler that calls AccountManageActivity.startLogout on the held activity,
 * whichever dialog or button index triggered it.
 */
package ui.callback;

import android.content.DialogInterface;

import com.syvenex.jrwx.activity.cm.AccountManageActivity;

public class LogoutCancelListener implements DialogInterface.OnClickListener {
    public final AccountManageActivity activity;

    public LogoutCancelListener(AccountManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountManageActivity.startLogout(activity);
    }
}
