package com.velvafen.mobile.android.event;

/**
 * Posted by the time selector when a redelivery hour is picked: the day and hour positions and
 * their texts.
 */
public class RedeliverTimeEvent {
    private final int dayIndex;
    private final int hourIndex;
    private final String dayTimeString;
    private final String hourTime;

    public RedeliverTimeEvent(int dayIndex, int hourIndex, String dayTimeString, String hourTime) {
        this.dayIndex = dayIndex;
        this.hourIndex = hourIndex;
        this.dayTimeString = dayTimeString;
        this.hourTime = hourTime;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getHourIndex() {
        return hourIndex;
    }

    public String getDayTimeString() {
        return dayTimeString;
    }

    public String getHourTime() {
        return hourTime;
    }
}
