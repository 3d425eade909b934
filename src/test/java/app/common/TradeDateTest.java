/*
 * Checks StockUtils.getTradeDate, which returns the date a given number of trading days from today
 * as yyyy-MM-dd text. The test parses those strings back into China-time calendars and checks
 * weekday gaps, so it expects only Saturday and Sunday to be skipped.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The text room falls back to the previous trading day when today has no messages.
 */
public class TradeDateTest {

    /**
     * The parser and the calendar both use GMT+8, so the weekday read back matches the date text
     * whatever zone the machine runs in.
     */
    private static Calendar parse(String date) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"), Locale.CHINA);
        calendar.setTime(format.parse(date));
        return calendar;
    }

    private static boolean weekend(Calendar c) {
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
    }

    @Test
    public void thePreviousTradingDayIsTheLastWeekdayBeforeToday() throws Exception {
        // Offset 0 must already land on a weekday, so on a weekend it cannot simply be the
        // calendar date.
        Calendar today = parse(StockUtils.getTradeDate(0));
        Calendar previous = parse(StockUtils.getTradeDate(-1));
        assertFalse(weekend(today));
        assertFalse(weekend(previous));
        assertTrue(previous.before(today));
        // No weekday lies between the two.
        Calendar day = (Calendar) previous.clone();
        // The walk starts the day after the previous trading day, and every day strictly before
        // today must be Saturday or Sunday.
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (day.before(today)) {
            assertTrue(weekend(day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Two trading days back is the trading day before the previous one.
        Calendar beforePrevious = parse(StockUtils.getTradeDate(-2));
        // Divides by 86400000 ms per day. GMT+8 has no daylight saving, so the result is a whole
        // number of days.
        int gap = (int) ((previous.getTimeInMillis() - beforePrevious.getTimeInMillis()) / 86400000L);
        // A Monday's previous trading day is the Friday three days before. Any other weekday's is
        // the day before, so a Wednesday gives Tuesday with a gap of 1.
        assertEquals(previous.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 3 : 1, gap);
    }
}
