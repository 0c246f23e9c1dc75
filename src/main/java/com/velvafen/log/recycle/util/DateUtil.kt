/*
 * Builds timestamped .txt file names to millisecond precision and parses such timestamp strings
 * back to epoch milliseconds.
 */
package com.velvafen.log.recycle.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val FORMAT_STR = "yyyyMMddHHmmssSSS"

    /**
     * 86,400,000 and 3,600,000 ms; both fit in Int.
     */
    const val ONE_DAY_TIME_MILL = 24 * 60 * 60 * 1000
    const val ONE_HOUR_TIME_MILL = 60 * 60 * 1000

    fun formatFileName(): String {
        val date = Date()
        val formatStr = SimpleDateFormat(FORMAT_STR, Locale.getDefault()).format(date)
        return "$formatStr.txt"
    }

    /**
     * Returns 0 for null input and for text the pattern cannot parse.
     */
    fun parseDateString(dateString: String?): Long {
        if (dateString == null) return 0
        try {
            return SimpleDateFormat(FORMAT_STR, Locale.getDefault()).parse(dateString)?.time ?: 0
        } catch (e: Exception) {
            val logMsg = "parseDateString error = ${e.message}"
        }
        return 0
    }
}
