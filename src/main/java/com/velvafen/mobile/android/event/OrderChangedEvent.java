package com.velvafen.mobile.android.event;

/**
 * An order's state changed: success tells whether the change went through, finish whether the
 * screens showing the order are to close.
 */
public class OrderChangedEvent {

    private final boolean success;
    private final boolean finish;

    public OrderChangedEvent(boolean success, boolean finish) {
        this.success = success;
        this.finish = finish;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean shouldFinish() {
        return finish;
    }
}
