package app.common;

import java.util.Calendar;

/**
 * Dates the screens share.
 */
public class DateUtils {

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
