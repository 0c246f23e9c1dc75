/*
 * Records five points in an order's handling as long values: accept, expected fetch and finish,
 * and actual fetch and finish. No unit is defined here, and no order between the values is
 * enforced.
 */
package com.velvafen.mobile.delivery.pojo.zone;

import java.io.Serializable;

public class NodeTimeInfo implements Serializable {

    /**
     * Each time stays 0 until set, so a 0 cannot be told apart from a time never recorded. Code
     * that compares expected with actual times must allow for that.
     */
    private long acceptTime;
    private long expectFetchTime;
    private long expectFinishTime;
    private long actualFetchTime;
    private long actualFinishTime;

    public long getAcceptTime() {
        return acceptTime;
    }

    public long getActualFetchTime() {
        return actualFetchTime;
    }

    public long getActualFinishTime() {
        return actualFinishTime;
    }

    public long getExpectFetchTime() {
        return expectFetchTime;
    }

    public long getExpectFinishTime() {
        return expectFinishTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setActualFetchTime(long actualFetchTime) {
        this.actualFetchTime = actualFetchTime;
    }

    public void setActualFinishTime(long actualFinishTime) {
        this.actualFinishTime = actualFinishTime;
    }

    public void setExpectFetchTime(long expectFetchTime) {
        this.expectFetchTime = expectFetchTime;
    }

    public void setExpectFinishTime(long expectFinishTime) {
        this.expectFinishTime = expectFinishTime;
    }

    @Override
    public String toString() {
        // Prints the raw long values, not formatted times.
        return "NodeTimeInfo{" +
                "acceptTime=" + acceptTime +
                ", expectFetchTime=" + expectFetchTime +
                ", expectFinishTime=" + expectFinishTime +
                ", actualFetchTime=" + actualFetchTime +
                ", actualFinishTime=" + actualFinishTime +
                '}';
    }
}
