package com.velvafen.mobile.delivery.pojo;

/**
 * Outcome of the long-connection check on the network check screen: result 1 connected, any
 * other value is the failure code shown to the courier.
 */
public class CheckNettyResultEvent {

    private int result;

    public CheckNettyResultEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
