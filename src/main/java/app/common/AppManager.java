package app.common;

import android.app.Activity;
import android.os.Process;

import app.util.ToastUtils;

/**
 * Ends the app: at once after a crash, or when back is pressed twice within two seconds on the
 * home screen.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    /**
     * When back was last pressed on the home screen, in milliseconds.
     */
    private static long lastBackTime = 0;

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Ends the process, and with it every screen, with the given exit status.
     */
    public void exitApp(int code) {
        Process.killProcess(Process.myPid());
        System.exit(code);
    }

    /**
     * The first press asks for a second one; a second press within two seconds ends the app.
     */
    public static void exitOnDoubleClick(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtils.showText(activity, "再按一次退出程序");
        } else {
            getInstance().exitApp(0);
        }
    }
}
