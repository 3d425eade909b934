// Stands in for AndPermission (com.yanzhenjie.permission, not served): hands requests on to the
// platform's runtime permissions, and installs to its package installer.
package com.yanzhenjie.permission;

import android.app.Activity;

public final class AndPermission {

    private final Activity activity;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(activity);
    }

    public InstallRequest install() {
        return new InstallRequest(activity);
    }
}
