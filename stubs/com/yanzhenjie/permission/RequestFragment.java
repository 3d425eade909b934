// Stands in for AndPermission (com.yanzhenjie.permission, not served): a page without a view that asks
// the platform for the permissions and reports the answer.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.List;

public final class RequestFragment extends Fragment {

    private static final int REQUEST_CODE = 1026;

    private List<String> permissions;
    private PermissionRequest request;
    private boolean requested;

    static void launch(Activity activity, List<String> permissions, PermissionRequest request) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.request = request;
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
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        request.report();
    }
}
