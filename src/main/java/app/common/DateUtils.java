package app.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates the screens share. SimpleDateFormat is not thread-safe: format on the main thread.
 */
public class DateUtils {
    /**
     * A day, as "2024-05-20".
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Today at 09:15 (the call auction's start), in milliseconds: a list fetched before it is
     * yesterday's.
     */
    public static long getTodayNineFifteenMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 15);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
