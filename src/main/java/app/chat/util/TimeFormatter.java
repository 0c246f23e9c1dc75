package app.chat.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The chat's time labels: a message's time (today as HH:mm, else with its date) and a duration in seconds. */
public final class TimeFormatter {

    /** Messages within five minutes of the one before share its time label. */
    private static final long GROUP_MILLIS = 5 * 60 * 1000L;

    private TimeFormatter() {
    }

    public static String format(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isSameGroup(long timestamp, long prevTimestamp) {
        return Math.abs(timestamp - prevTimestamp) < GROUP_MILLIS;
    }
}
