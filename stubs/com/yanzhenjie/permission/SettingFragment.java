// Stands in for AndPermission (com.yanzhenjie.permission, not served): a page without a view that opens a
// system settings page and goes on when the user comes back from it.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public final class SettingFragment extends Fragment {

    private static final int REQUEST_CODE = 1027;

    private Intent intent;
    private Runnable back;
    private boolean started;

    static void launch(Activity activity, Intent intent, Runnable back) {
        SettingFragment fragment = new SettingFragment();
        fragment.intent = intent;
        fragment.back = back;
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
        if (started || intent == null) {
            return;
        }
        started = true;
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        back.run();
    }
}
