package com.pelbeza.commons.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The older screens' time texts and duration conversions. Times are epoch milliseconds.
 */
public class TimeUtils {

    /** A clock time: "14:05". */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public static final SimpleDateFormat timeFormat = TIME_FORMAT;

    protected TimeUtils() {
    }

    /** "2024-05-01 14:05:09". */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** "2024-05-01 14:05". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** "05-01 14:05". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000L;
    }

    public static long toSeconds(long millis) {
        return millisToSeconds(millis);
    }

    /** Whole minutes elapsed, the rest dropped. */
    public static long millisToMinutes(long millis) {
        return millis / 60000L;
    }

    public static long toMinutes(long millis) {
        return millisToMinutes(millis);
    }

    /** Minutes, a started minute counted whole: 61 seconds give 2. */
    public static long toWholeMinutes(long millis) {
        return (millis + 59999L) / 60000L;
    }

    public static long secondsToMinutes(long seconds) {
        return seconds / 60L;
    }
}
