package com.pelbeza.commons.tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The older screens' date formats and day boundaries. Times are epoch milliseconds.
 */
public class DateUtil {

    /** A day and time: "2024-05-01 14:05". */
    public static final DateFormat FORMAT1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /** A day: "20240501". */
    public static final DateFormat FORMAT5 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** A day and time: "05-01 14:05". */
    public static final DateFormat FORMAT6 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /** A clock time: "14:05". */
    public static final DateFormat FORMAT22 = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private DateUtil() {
    }

    /** Midnight at the start of today. */
    public static long startTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of today. */
    public static long endTimeOfDay() {
        return startTimeOfDay() + 24 * 60 * 60 * 1000L - 1;
    }

    public static String format1(long millis) {
        return FORMAT1.format(new Date(millis));
    }

    /** The day of millis in FORMAT5: "20240501". */
    public static String format5(long millis) {
        return FORMAT5.format(new Date(millis));
    }

    /** "2024-05-01 14:05". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** "14:05:09". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** The minutes in a span of milliseconds, a started minute counted whole. */
    public static long getOffsetMinutes(long millis) {
        return (millis + 59999L) / 60000L;
    }
}
