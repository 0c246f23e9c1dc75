/*
 * Holds a start time and an end time as process-wide static longs behind plain getters and
 * setters, with no synchronization. Both read as zero until they are set.
 */
package app.interceptor.gateway;

/**
 * @Description 时间戳
 */
public final class Timestamps {
    public static long startTime;
    public static long endTime;

    public static final long getStartTime() {
        return startTime;
    }
    public static final long getEndTime() {
        return endTime;
    }

    public static final void setStartTime(long startTime) {
       Timestamps.startTime = startTime;
    }

    public static final void setEndTime(long endTime) {
        Timestamps.endTime = endTime;
    }
}
