/*
 * Immutable carrier of an order id and an integer reply result; with no setters, both values stay
 * exactly as passed to the constructor.
 */
package com.velvafen.mobile.delivery.event;

public class SmsHandleEvent {

    /**
     * Candidate values for nextSmsReplyResult; the constructor does not check that the value
     * passed is one of them.
     */
    public final static int HAS_CALLED = 2;
    public final static int HAS_REPLYED = 3;

    private long orderId;
    private int nextSmsReplyResult;

    public SmsHandleEvent(long orderId, int nextSmsReplyResult) {
        this.orderId = orderId;
        this.nextSmsReplyResult = nextSmsReplyResult;
    }

    public int getNextSmsReplyResult() {
        return nextSmsReplyResult;
    }

    public long getOrderId() {
        return orderId;
    }

}
