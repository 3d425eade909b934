// Stands in for XXPermissions (com.hjq.permissions, not served): the steps of a permission request, each
// of which an app may replace.
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public interface IPermissionInterceptor {

    /**
     * Starts asking the platform for the permissions.
     */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }

    /**
     * Some or all of the permissions were granted; all is true when every one was.
     */
    default void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                          boolean all, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);
    }

    /**
     * Some permissions were denied; never is true when the user chose not to be asked again.
     */
    default void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                         boolean never, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onDenied(deniedPermissions, never);
    }

    /**
     * The request is over; skipped is true when the platform was not asked.
     */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipped,
                                         OnPermissionCallback callback) {
    }
}
