// Stands in for XXPermissions (com.hjq.permissions, not served): the outcome of sending the user to the
// system's permission settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    /**
     * Every permission was granted on the settings page.
     */
    void onGranted();

    default void onDenied() {
    }
}
