package com.velvafen.mobile.monitor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the monitor's keep time and upload window: today's date and time as text, parsing, adding
 * days and comparing with a tolerance.
 */
public class JodaUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private JodaUtils() {
    }

    /** Today: "2024-05-01". */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    /** Now: "2024-05-01 14:05:09". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    public static Date parseDate(String date) {
        return parseDate(date, DATE);
    }

    /** The text read with the pattern; unreadable text gives now. */
    public static Date parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** True when first is before second, or after it by no more than the given minutes. */
    public static boolean compareIsBefore(Date first, Date second, int toleranceMinutes) {
        return first.getTime() <= second.getTime() + toleranceMinutes * 60_000L;
    }
}
