/*
 * Measures elapsed milliseconds between successive laps, starting from construction, and logs each
 * lap under the timer's tag when JLog is enabled.
 */
package com.jd.stat.common.utils;

public class CostTimer {
    private String tag;
    private long startTime;
    private long lastLapTime;

    public CostTimer(String tag) {
        this.startTime = System.currentTimeMillis();
        this.lastLapTime = this.startTime;
        this.tag = tag;
    }

    public long lap() {
        long now = System.currentTimeMillis();
        long interval = now - this.lastLapTime;
        this.lastLapTime = now;
        return interval;
    }

    /**
     * lap() runs only inside the enabled check, so while logging is off the lap mark stays put and
     * the next logged lap spans both intervals.
     */
    public void logLap(String lapTag) {
        if (JLog.enabled) {
            JLog.logInfo2(this.tag, "" + lapTag + " cost:" + lap() + "ms");
        }
    }
}
