// Stands in for XXPermissions (com.hjq.permissions, not served): hands the request on to the platform.
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

public final class XXPermissions {

    private final Activity activity;
    private final ArrayList<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * No checks, and no shortcut when all are granted, unlike the library.
     */
    public void request(OnPermissionCallback callback) {
        PermissionFragment.launch(activity, new ArrayList<>(permissions), callback);
    }
}
