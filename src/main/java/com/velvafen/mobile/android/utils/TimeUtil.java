package com.velvafen.mobile.android.utils;

/**
 * The older version's time helper for accepting booked orders.
 */
public class TimeUtil {
    /** A booked fetch more than half an hour ahead is confirmed in a dialog before accepting. */
    private static final long DIALOG_AHEAD_MILLIS = 30 * 60 * 1000L;

    /** fetchTime: the booked fetch time in seconds; 0 means fetch at once. */
    public static boolean isTimeForDialog(long fetchTime) {
        return fetchTime > 0 && fetchTime * 1000L - System.currentTimeMillis() > DIALOG_AHEAD_MILLIS;
    }
}
