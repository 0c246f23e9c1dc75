package com.velvafen.mobile.delivery.event;

/**
 * Posted by the merchant's order-set operation screen to the collect list: type 0 fetching finished,
 * 1 accept again.
 */
public class AwesomeEvent {

    private int type;

    public AwesomeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
