/*
 * Formats the current time as yyyy-MM-dd in the fixed GMT+8 zone, whatever the device zone,
 * building a new formatter per call.
 */
package com.syvenex.jrwx.activity.v2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TodayDateProvider : () -> String {
    override fun invoke(): String {
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        df.timeZone = TimeZone.getTimeZone("GMT+8:00")
        return df.format(Date(System.currentTimeMillis()))
    }
}
