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
     * SimpleDateFormat is not thread-safe, so each thread gets its own cache of formats keyed by
     * pattern.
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
        long hour = TimeUnit.MILLISECONDS.toHours(time) % 24;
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
        SimpleDateFormat format = formatMap.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern);
            formatMap.put(pattern, format);
        }
        return format;
    }

    public static Date getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // Moves to Monday of the current week under the default Calendar's week rules; where weeks
        // start on Sunday, Sunday maps to the next day.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static long getNextWeekStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getWeekStart());

        calendar.add(Calendar.DAY_OF_WEEK, 7);

        // The round trip through text drops milliseconds, and parse failure gives -1.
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
            long duration = TimeUnit.MILLISECONDS.toDays(Math.abs(timeGap));
            isWithin =duration <= 30;
        } catch (Throwable ignore) {
        }

        return isWithin;
    }

    public static long parseDefault(String date) {
        return parseTime(date, defaultFormat());
    }

    /**
     * Returns -1 on a parse error, which callers cannot tell apart from a real time of -1 ms.
     */
    public static long parseTime(String date, DateFormat format) {
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
