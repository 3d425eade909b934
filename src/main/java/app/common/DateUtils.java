package app.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats that the lists share. SimpleDateFormat is not thread-safe: format on the main thread.
 */
public class DateUtils {
    /**
     * A day, as "2024-05-20".
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * A day for a sentence that goes on with "日", as "2024年05月20".
     */
    public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA);
}
