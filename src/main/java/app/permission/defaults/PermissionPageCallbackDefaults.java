/*
 * Static no-op default for OnPermissionPageCallback.onDenied, with the callback passed in
 * explicitly.
 */
package app.permission.defaults;

import com.hjq.permissions.OnPermissionPageCallback;

/**
 * `OnPermissionPageCallback` 默认方法的实现。
 */
public final class PermissionPageCallbackDefaults {

    public static void $default$onDenied(OnPermissionPageCallback onPermissionPageCallback) {

    }
}
