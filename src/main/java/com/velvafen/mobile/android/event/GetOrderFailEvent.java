package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * An order operation failed. type says which screen handles it (1 the order detail, 2 the task
 * list); errorCode is the server's code, and flag, intValue and floatValue the extra values that
 * the code's dialog shows.
 */
public class GetOrderFailEvent {

    private int type;
    private final Order order;
    private final String errorCode;
    private final String title;
    private final String message;
    private final int flag;
    private final int intValue;
    private final float floatValue;

    public GetOrderFailEvent(int type, Order order, String errorCode, String title, String message, int flag,
            int intValue, float floatValue) {
        this.type = type;
        this.order = order;
        this.errorCode = errorCode;
        this.title = title;
        this.message = message;
        this.flag = flag;
        this.intValue = intValue;
        this.floatValue = floatValue;
    }

    /**
     * Hands the failure to the screen of the given type.
     */
    public void handle(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Order getOrder() {
        return order;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getFlag() {
        return flag;
    }

    public int getIntValue() {
        return intValue;
    }

    public float getFloatValue() {
        return floatValue;
    }
}
