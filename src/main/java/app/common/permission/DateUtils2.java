/*
 * Formats and parses dates and durations for display. Patterned formatting goes through getFormat,
 * which keeps one SimpleDateFormat per pattern in a per-thread map, so each thread reuses its own
 * instances. defaultFormat supplies "yyyy-MM-dd HH:mm:ss", which formatDateTime and parseDefault
 * use. Week boundaries come from getWeekStart with Monday as the first day, and the remaining
 * methods are arithmetic on seconds and milliseconds through TimeUnit. The public DateFormat
 * fields are single static instances outside that cache.
 */
package app.common.permission;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateUtils2 {
    /**
     * ThreadLocal gives each thread its own map, because SimpleDateFormat keeps mutable state
     * while formatting and parsing. initialValue creates the empty map on a thread's first get.
     */
    public static final ThreadLocal<Map<String, SimpleDateFormat>> DATE_FORMATS = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        public Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<String, SimpleDateFormat>();
        }
    };

    public static String formatDateTime(Date date) {
        return formatDate(date, defaultFormat());
    }

    public static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * 将秒数格式化为**分**秒
     */
    public static String formatSecondsChinese(Long time){
        // time is a boxed Long, so a null argument throws on unboxing at this comparison.
        // Examples: 125 gives m 2 and s 5, so "2分5秒"; 60 gives "1分"; 45 gives "45秒".
        if (time <= 0) {
            return "";
        }
        long  m =  time / 60;
        long  s = time % 60;
        if(m==0&&s==0){
            return "";
        }
        if(m==0){
            return s+"秒";
        }
        if(s==0){
            return m+"分";
        }
        return m+"分"+s+"秒";
    }

    /**
     * 将毫秒数格式化为00:00:00
     */
    public static String formatDuration(long time) {
        // Hours are not wrapped at 24, while minutes and seconds are taken modulo 60. Example:
        // 3,725,000 ms gives 1, 2 and 5, so "01:02:05". Under an hour the hour field is dropped:
        // 65,000 ms gives "01:05" and 5,000 ms gives "00:05".
        long hour = TimeUnit.MILLISECONDS.toHours(time);
        long second = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        long minute = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        StringBuffer sb = new StringBuffer();
        if(hour== 0 && minute== 0){
            sb.append("00:");
            sb.append(second < 10 ? "0" + second : second);
        } else  if(hour== 0 && minute> 0){
            sb.append(minute < 10 ? "0" + minute : minute);
            sb.append(":");
            sb.append(second < 10 ? "0" + second : second);
        } else{
            sb.append(hour < 10 ? "0" + hour : hour);
            sb.append(":");
            sb.append(minute < 10 ? "0" + minute : minute);
            sb.append(":");
            sb.append(second < 10 ? "0" + second : second);
        }
        return String.valueOf(sb);
    }

    /**
     *  秒数格式化为：**分钟**秒
     */

    public static String formatMinutesChinese(int time){
        // Uses the same split as formatSecondsChinese but with 分钟 for minutes: 150 gives "2分钟30秒"
        // and 120 gives "2分钟".
        if (time <= 0) {
            return "";
        }
        int  m = time / 60;
        int  s = time % 60;
        if(m==0&&s==0){
            return "";
        }
        if(m==0){
            return s+"秒";
        }
        if(s==0){
            return m+"分钟";
        }
        return m+"分钟"+s+"秒";
    }

    public static SimpleDateFormat defaultFormat() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        return getFormat(pattern);
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getFormat(String pattern) {
        Map<String, SimpleDateFormat> formatMap = DATE_FORMATS.get();
        // A missing pattern is created and stored once per thread. Later calls on the same thread
        // return that same instance, so a caller that changes it (time zone, leniency) changes it
        // for every later caller on that thread.
        SimpleDateFormat format = formatMap.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern);
            formatMap.put(pattern, format);
        }
        return format;
    }

    public static Date getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // Moves to Monday of the current week, with weeks taken to start on Monday, so Sunday
        // maps to the Monday six days before.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static long getNextWeekStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getWeekStart());

        // add carries over into the month and year, so adding 7 to DAY_OF_WEEK lands on the
        // following Monday even across a month end.
        calendar.add(Calendar.DAY_OF_WEEK, 7);

        // getWeekStart sets hour, minute and second but leaves the current milliseconds in place.
        // Formatting to "yyyy-MM-dd HH:mm:ss" and parsing back drops them, so the result is
        // 00:00:00.000 of next Monday. A parse failure would give -1.
        String nextWeekStartString = formatDateTime(calendar.getTime());

        long next = parseDefault(nextWeekStartString);

        return next;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 两个时间相差不超过30天返回 true, 否则返回 false
     */
    public static boolean isWithinThirtyDays(long startMills, long endMills) {
        boolean isWithin = false;

        long timeGap = endMills - startMills;
        try {
            // Math.abs makes the argument order irrelevant, and toDays truncates. A gap of 30 days
            // and 23 hours counts as 30 and gives true, while a gap of exactly 31 days gives
            // false.
            long duration = TimeUnit.MILLISECONDS.toDays(Math.abs(timeGap));
            isWithin =duration <= 30;
        } catch (Throwable ignore) {
        }

        return isWithin;
    }

    public static long parseDefault(String date) {
        return parseTime(date, defaultFormat());
    }

    public static long parseTime(String date, DateFormat format) {
        try {
            // A ParseException is logged and -1 is returned instead of thrown. Text with extra
            // characters after a valid date still parses, because DateFormat.parse(String) reads
            // from the start and ignores what follows.
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** Calendar day, as stored for per-day records: 2024-05-01. */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /** Month, day and time of an order step: 05-01 14:30. */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Uses the same pattern as timeFormat but is a separate instance.
     */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

    /** Time of day only: 14:30. */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm");

    public static String formatDateTime(long millis) {
        return formatDate(new Date(millis), defaultFormat());
    }

    /** The calendar day of the time, in the {@link #dateFormat} pattern. */
    public static String formatDate(long millis) {
        // Uses the per-thread cached format rather than the shared dateFormat field, though the
        // pattern is the same.
        return formatDate(new Date(millis), getFormat("yyyy-MM-dd"));
    }

    public static String formatDateMinute(long millis) {
        return formatDate(new Date(millis), getFormat("yyyy-MM-dd HH:mm"));
    }

    public static String formatDotted(long millis) {
        return formatDate(new Date(millis), getFormat("yyyy.MM.dd HH:mm"));
    }

    public static String formatTime(long millis) {
        // Uses the same pattern as formatDateMinute.
        return formatDate(new Date(millis), getFormat("yyyy-MM-dd HH:mm"));
    }

    /** Start and end time of day joined by "-": 14:00-14:30. */
    public static String formatRange(long startMillis, long endMillis) {
        SimpleDateFormat format = getFormat("HH:mm");
        return format.format(new Date(startMillis)) + "-" + format.format(new Date(endMillis));
    }

    /** True when the time falls on today's calendar date. */
    public static boolean isToday(long millis) {
        // Both sides format in the default time zone, so "today" follows the device's zone and the
        // comparison is on the yyyy-MM-dd text.
        return formatDate(millis).equals(formatDate(System.currentTimeMillis()));
    }

    /** True when the day of the time differs from a stored day text (an empty text differs too). */
    public static boolean isDifferentDate(long millis, String day) {
        return !formatDate(millis).equals(day);
    }

    /** Whole units between two times: (end - start) / unit. */
    public static long divideInterval(long end, long start, long unit) {
        // Integer division truncates toward zero: end 150, start 0 and unit 60 give 2. A unit of 0
        // throws ArithmeticException.
        return (end - start) / unit;
    }

    /** Milliseconds as minutes, rounded up: 61 s gives 2. */
    public static long ceilMinutes(long millis) {
        return (millis + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1);
    }

    /** Seconds as minutes, rounded up: 61 gives 2. */
    public static long ceilSecondsToMinutes(long seconds) {
        return (seconds + 59) / 60;
    }

    public static long millisToSeconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    public static long millisToMinutes(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    public static long secondsToMinutes(long seconds) {
        return TimeUnit.SECONDS.toMinutes(seconds);
    }

    public static long toHours(long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis);
    }

    /**
     * Gives the same result as millisToMinutes.
     */
    public static long toMinutes(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }
}
