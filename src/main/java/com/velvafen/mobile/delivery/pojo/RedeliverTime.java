/*
 * Serializable holder for one redelivery day: a date value, its display string, and the time-range
 * strings offered for that day.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

public class RedeliverTime implements Serializable {
    private String redeliverDate;
    private String redeliverDateString;
    private List<String> redeliverTimeRanges;


    public String getRedeliverDate() {
        return redeliverDate;
    }

    public void setRedeliverDate(String redeliverDate) {
        this.redeliverDate = redeliverDate;
    }

    public String getRedeliverDateString() {
        return redeliverDateString;
    }

    public void setRedeliverDateString(String redeliverDateString) {
        this.redeliverDateString = redeliverDateString;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are visible here; null until
     * set.
     */
    public List<String> getRedeliverTimeRanges() {
        return redeliverTimeRanges;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setRedeliverTimeRanges(List<String> redeliverTimeRanges) {
        this.redeliverTimeRanges = redeliverTimeRanges;
    }
}
