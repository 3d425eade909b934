/*
 * Signs in a new user, grants the camera permission, and hands a decoded desktop-login code
 * straight to the scan screen's callback. It then confirms the dialog that asks whether to allow
 * the web login, and waits for the screen to finish and show a success toast.
 */
package com.syvenex.jrwx.activity;

import static com.syvenex.jrwx.activity.ScreenTests.signInNewUser;
import static com.syvenex.jrwx.activity.ScreenTests.startBackend;
import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static com.syvenex.jrwx.activity.ScreenTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import cn.bingoogolapple.qrcode.core.QRCodeView;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void aScannedCodeSignsTheDesktopInOnceConfirmed() throws Exception {
        startBackend();
        signInNewUser();
        // With the permission already granted, the screen does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // No camera runs under the stand-in: the decoded text is handed to the screen's delegate.
        Field delegate = QRCodeView.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        QRCodeView.Delegate scan = (QRCodeView.Delegate) delegate.get(activity.findViewById(R.id.zxingView));
        scan.onScanQRCodeSuccess("http://portal.example/login/qr?k=ab12cd&origin=ktkt");

        // The dialog appears only after work that may be asynchronous, so the main looper is run
        // until it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否允许网页通过扫码登录？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button accepts the web login; after that the screen is expected to finish
        // and toast "登录成功".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        waitForToast("登录成功");
    }
}
