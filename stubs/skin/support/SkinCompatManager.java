// Stands in for skin-support (not served): switches the app between its default and night skins through
// the platform's night mode.
package skin.support;

import androidx.appcompat.app.AppCompatDelegate;

public final class SkinCompatManager {

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private SkinCompatManager() {
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the named skin; the only skin the app has is "night", which turns night mode on. Shown
     * AppCompat activities are made again with the night resources. The strategy says where the skin's
     * resources are, and the app keeps them all inside itself.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if ("night".equals(skinName)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (listener != null) {
            listener.onFailed("no skin named " + skinName);
        }
    }

    /**
     * Goes back to the default (day) skin.
     */
    public void restoreDefaultTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public interface SkinLoaderListener {

        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
