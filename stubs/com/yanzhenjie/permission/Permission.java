// Stands in for AndPermission (com.yanzhenjie.permission, not served): the runtime permissions, in groups.
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {

    private Permission() {
    }

    public static final class Group {

        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        private Group() {
        }
    }
}
