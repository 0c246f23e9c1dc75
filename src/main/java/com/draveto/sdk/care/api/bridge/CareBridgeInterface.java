package com.draveto.sdk.care.api.bridge;

public interface CareBridgeInterface {
    /**
     * Receives named calls with untyped arguments; the receiver decides how to read them.
     */
    void onMethod(String method, Object... objects);
}
