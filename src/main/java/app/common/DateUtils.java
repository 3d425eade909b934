package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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
     * The pattern of the servers' times, as "2024-05-20 09:30:00".
     */
    public static final String FULL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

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

    /**
     * The time the text gives in the pattern, or null when it gives none.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * A day for a sentence that goes on with "日", as "2024年05月20".
     */
    public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA);
}
