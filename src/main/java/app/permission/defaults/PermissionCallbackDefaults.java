/*
 * Static no-op default for OnPermissionCallback.onDenied, with the callback passed in explicitly
 * as the first argument.
 */
package app.permission.defaults;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * `OnPermissionCallback` 默认方法的实现。
 */
public final class PermissionCallbackDefaults {

    public static void $default$onDenied(OnPermissionCallback onPermissionCallback, List<String> list, boolean never) {

    }
}
