// Stands in for XXPermissions (com.hjq.permissions, not served): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions granted; all is true when every one asked for was granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * The permissions denied; never is true when the user chose not to be asked again.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
