/*
 * Static logging gate: each method writes to Android Log only while enabled is true, and it stays
 * false until setEnabled(true). All but the two-argument debug use the fixed TAG.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static final String TAG = "liangtou";
    public static final int MAX_LOG_LENGTH = 2000;
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Splits long text into MAX_LOG_LENGTH pieces, each logged under TAG plus an index suffix. For
     * 4500 characters, 0–2000 goes out as index 0, 2000–4000 as index 1, then 4000–4500 as index
     * 2, and the method returns. At most 100 pieces are written, so text past 200,000 characters
     * is not logged.
     */
    public static void debugLong(String msg) {
        if (enabled) {
            if (msg.length() > MAX_LOG_LENGTH) {
                int index = 0;
                int startPos = MAX_LOG_LENGTH;
                int endPos = MAX_LOG_LENGTH * 2;
                int length = msg.length();
                for (int i = 0; i < 100; i++) {
                    if (length <= startPos) {
                        Log.d(String.format("%s_%s", TAG, i), msg.substring(index, length));
                        return;
                    } else {
                        Log.d(String.format("%s_%s", TAG, i), msg.substring(index, startPos));
                        index = startPos;
                        startPos = endPos;
                        endPos += MAX_LOG_LENGTH;
                    }
                }
            } else {
                Log.d(TAG, msg);
            }
        }
    }

    /**
     * Uses the caller's tag; object must be non-null, because toString is called on it.
     */
    public static void debug(String tag, Object object) {
        if (enabled) {
            Log.d(tag, object.toString());
        }
    }
}
