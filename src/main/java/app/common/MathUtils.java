package app.common;

import android.text.TextUtils;

/**
 * Numbers from the text the indicator library and the servers send.
 */
public class MathUtils {

    /**
     * The number in the text; 0 for empty text or text that is not a number.
     */
    public static float str2Float(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
