// Stands in for the Gensee live SDK's DateUtil (the SDK can't be had): formats a date as its day.
package com.gensee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The day of the date, as yyyy-MM-dd in the device's time zone.
     */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
