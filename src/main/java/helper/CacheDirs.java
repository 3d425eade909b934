package helper;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder, whose size the settings screen shows and which it empties.
 */
public class CacheDirs {

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
