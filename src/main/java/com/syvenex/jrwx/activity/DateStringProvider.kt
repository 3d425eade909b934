/*
 * Returns the current date as year-month-day, computed in the GMT+8 zone whatever the device's own
 * time zone is.
 */
package com.syvenex.jrwx.activity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateStringProvider : () -> String {

    override fun invoke(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+8:00")
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }
}
