/*
 * Stores five time values, namely accept, expected fetch, expected finish, actual fetch and actual
 * finish, as serializable long fields with plain accessors. Nothing here compares or orders them,
 * so callers set and read each one independently.
 */
package com.velvafen.mobile.android.pojo.zone;

import java.io.Serializable;

public class NodeTimeInfo implements Serializable {

    /**
     * Each time is a raw long that stays 0 until set, and no setter checks it against the others.
     */
    private long acceptTime;
    private long expectFetchTime;
    private long expectFinishTime;
    private long actualFetchTime;
    private long actualFinishTime;

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public long getExpectFetchTime() {
        return expectFetchTime;
    }

    public void setExpectFetchTime(long expectFetchTime) {
        this.expectFetchTime = expectFetchTime;
    }

    public long getExpectFinishTime() {
        return expectFinishTime;
    }

    public void setExpectFinishTime(long expectFinishTime) {
        this.expectFinishTime = expectFinishTime;
    }

    public long getActualFetchTime() {
        return actualFetchTime;
    }

    public void setActualFetchTime(long actualFetchTime) {
        this.actualFetchTime = actualFetchTime;
    }

    public long getActualFinishTime() {
        return actualFinishTime;
    }

    public void setActualFinishTime(long actualFinishTime) {
        this.actualFinishTime = actualFinishTime;
    }

    /**
     * Prints the raw long values with no date formatting.
     */
    @Override
    public String toString() {
        return "NodeTimeInfo{" +
                "acceptTime=" + acceptTime +
                ", expectFetchTime=" + expectFetchTime +
                ", expectFinishTime=" + expectFinishTime +
                ", actualFetchTime=" + actualFetchTime +
                ", actualFinishTime=" + actualFinishTime +
                '}';
    }
}
