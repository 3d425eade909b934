// Stands in for ShareSDK's Platform (not served); a plain stand-in: no platform client is available, so a sign-in is always cancelled.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    /**
     * The action code that showUser reports to the listener.
     */
    private static final int ACTION_SHOW_USER = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Whether the platform's own client app can sign in; the stand-in has none.
     */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSso) {
    }

    /**
     * Asks for the signed-in user. No client can answer, so the listener is told on the main
     * thread that the sign-in was cancelled.
     */
    public void showUser(String account) {
        final PlatformActionListener actionListener = listener;
        if (actionListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> actionListener.onCancel(this, ACTION_SHOW_USER));
        }
    }

    /**
     * Forgets the stored sign-in; nothing is ever stored here.
     */
    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }
}
