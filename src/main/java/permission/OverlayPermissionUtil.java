package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Before Android 6 the system has no screen for drawing over other apps; the permission is
 * then set on the app's own page of the system settings.
 */
public class OverlayPermissionUtil {

    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
