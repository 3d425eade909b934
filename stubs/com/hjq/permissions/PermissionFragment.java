// Stands in for XXPermissions (com.hjq.permissions, not served): a page without a view that asks the
// platform for the permissions and reports the answer.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;

public final class PermissionFragment extends Fragment {

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final int REQUEST_CODE = 1025;

    private ArrayList<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean requested;

    public static void launch(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        launch(activity, permissions, new IPermissionInterceptor() {
        }, callback);
    }

    /**
     * The interceptor hears of the answer and of the request's end, and tells the callback.
     */
    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested || permissions == null) {
            return;
        }
        requested = true;
        // All-files access is no runtime permission from Android 11 on: the user grants it on the
        // system's settings page.
        if (isAllFilesAccess() && permissions.contains(MANAGE_EXTERNAL_STORAGE) && !isGranted(MANAGE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            requestRuntimePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            requestRuntimePermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            finishRequest(true);
        }
    }

    private void requestRuntimePermissions() {
        ArrayList<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android 11 all-files access is requested as it stands; the library asks for
            // the storage read and write permissions in its place.
            if (!(isAllFilesAccess() && MANAGE_EXTERNAL_STORAGE.equals(permission)) && !isGranted(permission)) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            finishRequest(false);
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private void finishRequest(boolean askedPlatform) {
        Activity activity = getActivity();
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal the platform stops offering the rationale once the user chose
                // "don't ask again".
                if (askedPlatform && !(isAllFilesAccess() && MANAGE_EXTERNAL_STORAGE.equals(permission))
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, !askedPlatform, callback);
    }

    private static boolean isAllFilesAccess() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private boolean isGranted(String permission) {
        if (isAllFilesAccess() && MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Environment.isExternalStorageManager();
        }
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
