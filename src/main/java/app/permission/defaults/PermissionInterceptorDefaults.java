/*
 * Static default bodies for IPermissionInterceptor, each taking the interceptor as an explicit
 * first argument. Launching hands the permission list to PermissionFragment with the interceptor
 * and callback. The granted and denied steps forward the second list and flag to the callback, and
 * finishing does nothing.
 */
package app.permission.defaults;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * `IPermissionInterceptor` 默认方法的实现。
 */
public final class PermissionInterceptorDefaults {

    public static void $default$finishPermissionRequest(IPermissionInterceptor iPermissionInterceptor, Activity activity, List<String> list, boolean never, OnPermissionCallback onPermissionCallback) {

    }

    public static void $default$launchPermissionRequest(IPermissionInterceptor iPermissionInterceptor, Activity activity, List<String> list, OnPermissionCallback onPermissionCallback) {
        // Passes a fresh ArrayList copy, so later edits to the caller's list do not reach the
        // launched request.
        PermissionFragment.launch(activity, new ArrayList<>(list), iPermissionInterceptor, onPermissionCallback);
    }

    public static void $default$grantedPermissionRequest(IPermissionInterceptor iPermissionInterceptor, Activity activity, List<String> list, List<String> list2, boolean z, OnPermissionCallback onPermissionCallback) {
        // A null callback turns the granted and denied steps into silent no-ops; the first list is
        // never read.
        if (onPermissionCallback == null) {
            return;
        }
        onPermissionCallback.onGranted(list2, z);
    }

    public static void $default$deniedPermissionRequest(IPermissionInterceptor iPermissionInterceptor, Activity activity, List<String> list, List<String> list2, boolean z, OnPermissionCallback onPermissionCallback) {
        if (onPermissionCallback == null) {
            return;
        }
        onPermissionCallback.onDenied(list2, z);
    }
}
