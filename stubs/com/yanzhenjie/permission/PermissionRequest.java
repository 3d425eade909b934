// Stands in for AndPermission (com.yanzhenjie.permission, not served): one request for runtime
// permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest implements RequestExecutor {

    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = getDenied();
        if (missing.isEmpty()) {
            report();
            return;
        }
        // The rationale comes first when the user has refused these permissions before.
        if (rationale != null) {
            for (String permission : missing) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    rationale.showRationale(activity, missing, this);
                    return;
                }
            }
        }
        execute();
    }

    @Override
    public void execute() {
        RequestFragment.launch(activity, getDenied(), this);
    }

    @Override
    public void cancel() {
        report();
    }

    /**
     * Called with the platform's answer, and when the request ends without asking.
     */
    void report() {
        List<String> missing = getDenied();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private List<String> getDenied() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
