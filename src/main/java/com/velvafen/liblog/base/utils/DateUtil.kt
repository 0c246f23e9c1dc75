/*
 * Date helpers: one formats a millisecond timestamp with a caller-given pattern, the other rounds
 * a timestamp down to midnight.
 */
package com.velvafen.liblog.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    fun getDay(timeMill: Long, formatStr: String): String {
        // The pattern is applied with Chinese locale conventions, and a new formatter is built per
        // call.
        val simpleDateFormat = SimpleDateFormat(formatStr, Locale.CHINA)
        return simpleDateFormat.format(Date(timeMill))
    }

    /**
     * Uses the default time zone of the device, so midnight is local midnight.
     */
    fun startTimeOfDay(timeMill: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMill
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

}
